/*
 * Lets the user choose one icon from the icon list held by IconDataManager, and returns that
 * choice to the calling screen. onCreate reads the current choice from the "icon" extra, then
 * getLayout builds the whole screen in code. The screen has a top bar with back and erase buttons,
 * a title row, a preview frame showing the chosen icon, and a scrollable grid with one button per
 * icon. Tapping a grid cell, erasing, going back and the options menu all work through the shared
 * setIconString and setIconImageView. The back button, the back key and the back menu item all
 * return setIconString under the "icon" key with RESULT_OK.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class MemdayIconActivity extends Activity {
	// Layout size constants
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

	/**
	 * Sizes here are in dp and are multiplied by scaledDensity to get pixels, so with a
	 * scaledDensity of 2.0 the 46 bar height becomes 92 px.
	 */
	private final int topButtonLayoutHeight = 46; // TopButton High
	private final int topButtonLineHeight   = 4;  // Line under the top buttons
	private final int buttonWidth           = 60; // Top Button Width
	private final int buttonHeight          = 42; // Top Button Height

	private final int dayLayoutHeight     = 50; // Top day Layout High size

	private final int setIconLayoutHeight = 60; // Icon Set Button Layout Height

	/**
	 * Taken from the system resources, so it includes the user's font scale as well as screen
	 * density, and every size built from it grows with that font setting.
	 */
	private float scaledDensity;   // display times
	private int   displayWidth;     // Display Width
	/**
	 * Used as the running icon index while the grid is built; it ends equal to the length of
	 * iconSort.
	 */
	private int   iconCount = 0;    // Icon count
	/**
	 * Replaced in onCreate by the "icon" extra, which is null when the caller sent none; after
	 * that it is changed only by a grid tap or by clearIcon.
	 */
	private String setIconString = "NONE";//Set Icon

	// For Layout
	private LinearLayout wholeLinearLayout;      // Whole Layout
	/**
	 * Both arrays are indexed by position in iconSort, so grid cell i shows icon i.
	 */
	private Button[] rowBackButton;
	private ImageView[] iconImageView; // icon ImageView
	private ImageView setIconImageView;//Set Icon ImageView

	private IconDataManager     mIconDataManager;//Icon Data Manager
	private ColorManager        mColorManager;   //Color Data manager

	private String text = "";     // title text String
	/**
	 * Selects drawables in getBackIconLayoutResources and getBackDayResources, and is passed to
	 * ColorManager for the top bar resources.
	 */
	private String colorDATA;// Value of Color

	// Layout Settings
	public void onCreate(Bundle savedInstanceState){ // Set Layout
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//Title disappear

		scaledDensity= Resources.getSystem().getDisplayMetrics().scaledDensity; // Save dp

		// Display Width
		Display disp=getWindowManager().getDefaultDisplay(); // Display Width
		// Width in pixels, used only to work out how many icon columns fit on one row.
		displayWidth=disp.getWidth();                        // Acquire Display Width
		// Get Intent
		Intent intent = this.getIntent();
		text = "記念日アイコンの登録";              // Title text
		// Because this is fixed to "BLACK", the icon frames get the white button drawable and the
		// title gets the white year background.
		colorDATA = "BLACK";

		// Must exist before getLayout, which reads its colors and top bar resources.
		mColorManager  = new ColorManager(getResources() , colorDATA);
		// Icon data
		mIconDataManager = new IconDataManager();
		//Acquire Icon Kind count
		iconImageView = new ImageView[mIconDataManager.iconSort.length];
		// Both arrays must be allocated before createSelectIconLayout fills them.
		rowBackButton = new Button[mIconDataManager.iconSort.length];
		// Icon passed by the caller
		setIconString = intent.getStringExtra("icon");
		// Set Layout
		setContentView(getLayout()); // Show Layout and treat
	}

	// Method to get Layout
	private LinearLayout getLayout(){
		// Setup Whole layout
		wholeLinearLayout = new LinearLayout(this);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , FILL_PARENT));
		// Setup Background Color
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.setFitsSystemWindows(true);
		wholeLinearLayout.setGravity(Gravity.CENTER);

		// Create Layout One by One
		createTopButtonLayout();           // Top button Layout
		createMonthLayout();
		createSetIconLayout();
		createSelectIconLayout();   // Icon select Layout
		// return layout
		return wholeLinearLayout;
	}
	// Layout one by one : Top button Layout
	private void createTopButtonLayout(){
		// value prep
		Button backImageViewButton; // Back Button
		Button eraseImageViewButton;     // Erase Button

		LinearLayout topLayout = new LinearLayout(this);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , (int)(topButtonLayoutHeight * scaledDensity)) );
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		wholeLinearLayout.addView(topLayout);

		LinearLayout leftButtonLayout = new LinearLayout(this);
		leftButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT , FILL_PARENT));
		leftButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftButtonLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftButtonLayout.setPadding((int)(8 * scaledDensity) , 0 , (int)(8 * scaledDensity) , 0);
		topLayout.addView(leftButtonLayout);

		LinearLayout rightButtonLayout = new LinearLayout(this);
		// FILL_PARENT takes the width left after the left layout, and right gravity pushes the
		// erase button to the far edge.
		rightButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , FILL_PARENT));
		rightButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightButtonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightButtonLayout.setPadding((int)(8 * scaledDensity) , 0 , (int)(8 * scaledDensity) , 0);
		topLayout.addView(rightButtonLayout);

		backImageViewButton = new Button(this);
		backImageViewButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity) , (int)(buttonHeight * scaledDensity)));
		backImageViewButton.setBackgroundResource(R.drawable.top_button_back);
		leftButtonLayout.addView(backImageViewButton);

		eraseImageViewButton = new Button(this);
		eraseImageViewButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity) , (int)(buttonHeight * scaledDensity)));
		eraseImageViewButton.setBackgroundResource(R.drawable.top_button_erase);
		rightButtonLayout.addView(eraseImageViewButton);

		// Button Line
		View bottomLine = new View(this);
		bottomLine.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT , (int)(topButtonLineHeight * scaledDensity)));
		bottomLine.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		// Added to the whole layout and not the top bar, so the line sits directly under the bar.
		wholeLinearLayout.addView(bottomLine);

		// Top button listeners
		backImageViewButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Return the icon to the previous screen
				backIntent();
			}
		});

		eraseImageViewButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				clearIcon();
			}
		});

	}

	private void createMonthLayout(){
		TextView monthTextView; // Title TextView

		LinearLayout monthLayout = new LinearLayout(this);
		monthLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , (int)(dayLayoutHeight * scaledDensity)));
		monthLayout.setOrientation(LinearLayout.HORIZONTAL);
		monthLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(monthLayout);

		monthTextView = new TextView(this);
		monthTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT , WRAP_CONTENT));
		monthTextView.setGravity(Gravity.CENTER);
		monthTextView.setTextSize(20);
		monthTextView.setPadding((int)(4 * scaledDensity) , 0 , (int)(4 * scaledDensity) , 0);
		monthTextView.setTextColor(mColorManager.normalColor);
		monthTextView.setText(text);
		monthTextView.setBackgroundResource(getBackDayResources());
		monthLayout.addView(monthTextView);
	}

	private void createSetIconLayout(){
		FrameLayout setIconFrameLayout; //Set Icon FrameLayout


		LinearLayout setIconLayout = new LinearLayout(this);
		setIconLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , (int)(setIconLayoutHeight * scaledDensity)));
		setIconLayout.setOrientation(LinearLayout.HORIZONTAL);
		setIconLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(setIconLayout);

		setIconFrameLayout = new FrameLayout(this);
		// A 52 dp frame with 6 dp padding on each side leaves a 40 dp area for the preview image.
		setIconFrameLayout.setLayoutParams(new FrameLayout.LayoutParams((int)(52 * scaledDensity), (int)(52 * scaledDensity)));
		setIconFrameLayout.setPadding((int)(6 * scaledDensity) , (int)(6 * scaledDensity) , (int)(6 * scaledDensity) , (int)(6 * scaledDensity));
		setIconFrameLayout.setBackgroundResource(getBackIconLayoutResources());
		setIconLayout.addView(setIconFrameLayout);

		setIconImageView = new ImageView(this);
		setIconImageView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT , FILL_PARENT));
		// Looks the resource up by name here, while the grid looks it up by index.
		setIconImageView.setImageResource(mIconDataManager.getIconResource(setIconString));
		// SRC_IN keeps the icon's shape from its alpha and paints it in iconColor.
		setIconImageView.setColorFilter(mColorManager.iconColor , PorterDuff.Mode.SRC_IN);
		setIconFrameLayout.addView(setIconImageView);

	}

	private void createSelectIconLayout(){
		FrameLayout selectLayout; //Icon Select part Layout
		LinearLayout centerLayout;  //Layout for TableViewLayout

		selectLayout = new FrameLayout(this);
		// A height of 0 with weight 1 gives this frame all the vertical space the fixed-height
		// rows above leave.
		selectLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , 0, 1));
		selectLayout.setPadding((int)(2 * scaledDensity),(int)(2 * scaledDensity),
				(int)(2 * scaledDensity), (int)(2 * scaledDensity));
		wholeLinearLayout.addView(selectLayout);

		ScrollView selectScrollView = new ScrollView(this);//Icon Select ScrollView
		selectScrollView.setLayoutParams(new FrameLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		selectScrollView.setBackgroundResource(getBackIconLayoutResources());
		selectLayout.addView(selectScrollView);

		LinearLayout verticalLayout = new LinearLayout(this);
		verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT  , WRAP_CONTENT));
		verticalLayout.setGravity(Gravity.CENTER);
		selectScrollView.addView(verticalLayout);

		centerLayout = new LinearLayout(this);
		centerLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT  , WRAP_CONTENT));
		centerLayout.setGravity(Gravity.CENTER);
		verticalLayout.addView(centerLayout);

		TableLayout buttonTableLayout = new TableLayout(this);//pick up Button TableView
		buttonTableLayout.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT , WRAP_CONTENT));
		centerLayout.addView(buttonTableLayout);

		int count = 0;	//Loop Counting
		iconCount = 0;
		// For example, a width of 1080 px and a scaledDensity of 3.0 give 1080 / 180 = 6 columns;
		// Math.max keeps at least one column on a display narrower than one button.
		int columnCount = Math.max(1, displayWidth / (int)(buttonWidth * scaledDensity));//One line Icon Count

		// Each pass adds one row and fills up to columnCount cells, so the last row may be short:
		// 14 icons in 6 columns give rows of 6, 6 and 2.
		while(iconCount < mIconDataManager.iconSort.length){
			TableRow tableRowlayout = new TableRow(this);
			tableRowlayout.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT , WRAP_CONTENT));
			tableRowlayout.setGravity(Gravity.LEFT);
			buttonTableLayout.addView(tableRowlayout);

			for(count = 0 ; (count < columnCount && iconCount < mIconDataManager.iconSort.length) ; count ++){

				FrameLayout iconLayout = new FrameLayout(this);
				iconLayout.setLayoutParams(new TableRow.LayoutParams(
						(int)(60 * scaledDensity), (int)(60 * scaledDensity)));
				iconLayout.setPadding((int)(4 * scaledDensity),(int)(4 * scaledDensity),
						(int)(4 * scaledDensity), (int)(4 * scaledDensity));
				tableRowlayout.addView(iconLayout);

				rowBackButton[iconCount] = new Button(this);
				rowBackButton[iconCount].setLayoutParams(new TableRow.LayoutParams((int)(52 * scaledDensity), (int)(52 * scaledDensity)));
				rowBackButton[iconCount].setOnClickListener(new View.OnClickListener(){
					// Copies the index when the listener is created; reading the iconCount field
					// inside onClick would give its value after the loop, which is the length of
					// iconSort.
					int n = iconCount;
					public void onClick(View v) {
						// Only the stored name and the preview change; the grid cells stay as they
						// are.
						setIconString = mIconDataManager.iconSort[n];
						setIconImageView.setImageResource
								(mIconDataManager.getIconResource(setIconString));

					}

				});
				rowBackButton[iconCount].setBackgroundResource(getBackIconLayoutResources());
				iconLayout.addView(rowBackButton[iconCount]);

				iconImageView[iconCount] = new ImageView(this);
				iconImageView[iconCount].setLayoutParams(new TableRow.LayoutParams(FILL_PARENT  , FILL_PARENT));
				iconImageView[iconCount].setPadding((int)(6 * scaledDensity),(int)(6 * scaledDensity),
						(int)(6 * scaledDensity), (int)(6 * scaledDensity));
				// Looks the resource up by index here, so grid order follows iconSort order.
				iconImageView[iconCount].setImageResource
						(mIconDataManager.getIconResource(iconCount));
				iconImageView[iconCount].setColorFilter(mColorManager.iconColor , PorterDuff.Mode.SRC_IN);
				iconLayout.addView(iconImageView[iconCount]);

				// Moving the shared field forward also moves the outer while loop on, so it must
				// happen once for each cell.
				iconCount ++;

			}
		}
	}



	/**
	 * Picks the drawable that contrasts with the theme: "BLACK" gives the white button, and any
	 * other value gives the black one.
	 */
	private int getBackIconLayoutResources(){
		if(colorDATA.equals("BLACK")){
			return R.drawable.line_window_white_button;
		}else{
			return R.drawable.line_window_black_button;
		}
	}
	/**
	 * Here only "WHITE" is tested, so "BLACK" and any other value get the white year background.
	 */
	private int getBackDayResources(){
		if(colorDATA.equals("WHITE")){
			return R.drawable.year_background_black;
		}else{
			return R.drawable.year_background_white;
		}
	}
	// Treatment when back button pushed
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down the result is returned and the activity finishes; the key-up event is then
		// taken with true, so the default back handling does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				backIntent();
				return false;
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


	//Clear icon
	private void clearIcon(){
		// Treats the first entry of iconSort as the cleared value, so iconSort must not be empty.
		setIconString = mIconDataManager.iconSort[0];
		setIconImageView.setImageResource
				(mIconDataManager.getIconResource(setIconString));
	}

	//Set Icon and Revert on Previous Screen
	private void backIntent(){
		Intent intent = new Intent();
		// Uses the same "icon" key that onCreate reads, so the caller reads the result under the
		// key it sent.
		intent.putExtra("icon", setIconString);
		setResult(RESULT_OK, intent);
		finish();
	}

//	Menu enter Treatment
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Each group number is also used as the item id, so 0 and 1 match the cases in
		// onOptionsItemSelected.
		int group0 = 0;
		int group1 = 1;
		int orderId = 0;

		//Delete Menu
		MenuItem deleteMenu = menu.add(group0, group0, orderId, "消去");
		deleteMenu.setIcon(R.drawable.menu_delete);

		//Back Menu
		MenuItem backMenu = menu.add(group1, group1, orderId, "戻る");
		backMenu.setIcon(R.drawable.menu_back);

		return true;

	}

	//Option Item click Treatment
	public boolean onOptionsItemSelected(MenuItem item){

		// Ids 0 and 1 are the erase and back items added in onCreateOptionsMenu; any other id goes
		// to the default handler.
		switch (item.getItemId()){
			case 0:
				clearIcon();
				return true;
			case 1:
				backIntent();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
