/*
 * Lets the user choose up to four icons for one calendar day and writes the choice back to the
 * schedule database on leaving. onCreate reads the date and the active slot from the intent, loads
 * that day's row through DataSQLiteManager, and has IconDataManager split one of its fields into
 * the four slot strings in iconString; getLayout then builds the whole view tree in code. The view
 * tree has a top bar, a date label, a row of four slots, and a scrolling grid of every icon in
 * iconSort. iconFlag is the shared state that tapping a slot changes and that both grid clicks and
 * clearIcon read, so they write into iconString at that slot. backIntent is reached from the back
 * button, the hardware back key and the menu; it saves the slots as one comma-joined string (or
 * deletes the row) and finishes with RESULT_OK.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

public class DayIconActivity extends Activity {

	private final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Sizes in unscaled units; each use multiplies by scaledDensity to get pixels, so at a
	 * scaledDensity of 2.0 the top bar is 46 * 2.0 = 92 px tall.
	 */
	private final int topButtonLayoutHeight = 46;
	private final int topButtonLineHeight = 4;
	private final int buttonWidth = 60;
	private final int buttonHeight = 42;
	private final int dayLayoutHeight = 50;
	private final int setIconLayoutHeight = 60;

	// 本体画面表示関係
	private LinearLayout wholeLinearLayout;

	// アイコン書式設定用画面 及びコントロール
	private LinearLayout setIconLinearLayout;
	/**
	 * Slot background buttons; getIconLayout reassigns them every time the slot row is rebuilt, so
	 * the slot touch handlers always reach the instances currently on screen.
	 */
	private Button iconBackButton_01;
	private Button iconBackButton_02;
	private Button iconBackButton_03;
	private Button iconBackButton_04;
	/**
	 * Slot images, updated in place by grid clicks and clearIcon without rebuilding the row.
	 */
	private ImageView setIconImageView_01;
	private ImageView setIconImageView_02;
	private ImageView setIconImageView_03;
	private ImageView setIconImageView_04;

	// アイコン選択画面 及びコントロール
	private int iconCount = 0;
	/**
	 * Both arrays get one entry per iconSort element in onCreate and are filled by index in
	 * createSelectIconLayout.
	 */
	private ImageView iconImageView[];
	private Button rowBackButton[];
	private String text = "";

	/**
	 * Active slot, 1 to 4; every switch on it lists default beside case 1, so any other value acts
	 * as slot 1.
	 */
	private int iconFlag = 1;
	private ColorManager mColorManager;
	private IconDataManager mIconDataManager;
	private DataSQLiteManager mDataSQLiteManager;
	private int displayYear;
	private int displayMonth;
	private int displayDay;
	private float scaledDensity;

	private String colorDATA;
	/**
	 * Current icon per slot; the code reads indices 0 to 3, and backIntent treats the value "NONE"
	 * as an empty slot.
	 */
	private String[] iconString;
	private String[] dataString;
	private int displayWidth;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which runs at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

		Intent intent = getIntent();
		// A missing iconFlag extra selects slot 1; missing date extras leave the date fields at 0.
		iconFlag = intent.getIntExtra("iconFlag", 1);
		displayYear = intent.getIntExtra("displayYear", 0);
		displayMonth = intent.getIntExtra("displayMonth", 0);
		displayDay = intent.getIntExtra("displayDay", 0);

		displayWidth = getScreenWidth(this);
		// Label text for the date bar, for example 2024, 3, 5 gives "2024年 3月 5日".
		text = displayYear + "年 " + displayMonth + "月 " + displayDay + "日";

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		colorDATA = pref.getString("SKIN_COLOR", "BLACK");
		mColorManager = new ColorManager(this.getResources(), colorDATA);
		mIconDataManager = new IconDataManager();
		mDataSQLiteManager = new DataSQLiteManager(this);
		iconImageView = new ImageView[mIconDataManager.iconSort.length];

		rowBackButton = new Button[mIconDataManager.iconSort.length];

		// Loading must come before setContentView, because building the slot row reads iconString
		// through getIconLayout.
		dataString = mDataSQLiteManager.loadScheduleData(displayYear, displayMonth, displayDay);
		iconString = mIconDataManager.getIconStringFourth(dataString[1]);

		setContentView(this.getLayout());

	}

	/**
	 * On API 30 and later, takes the current window bounds minus the left and right system bar
	 * insets; older versions use the default display's widthPixels. For example, a 1080 px window
	 * with no side insets gives 1080.
	 */
	public static int getScreenWidth(Activity activity) {
		int windowWidth;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
			// The insets are taken ignoring visibility, so hiding the system bars does not change
			// the measured width.
			Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			windowWidth = metrics.getBounds().width() - insets.left - insets.right;
		}
		else {
			DisplayMetrics metrics = new DisplayMetrics();
			Display disp = activity.getWindowManager().getDefaultDisplay();
			disp.getMetrics(metrics);
			windowWidth = metrics.widthPixels;
		}
		return windowWidth;
	}

	/***************************************************************************
	 * 
	 * レイアウト生成
	 * 
	 ***************************************************************************/
	private LinearLayout getLayout() {

		// 全体
		wholeLinearLayout = new LinearLayout(this);
		// The four create methods run in order and append to this vertical layout, so their call
		// order is the on-screen order from top to bottom.
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Lets the root be padded for system bars so the top bar is not drawn under the status
		// bar.
		wholeLinearLayout.setFitsSystemWindows(true);
		wholeLinearLayout.setGravity(Gravity.CENTER);

		// 上部ボタン
		createTopButtonLayout();

		// 月表示バー
		createMonthLayout();

		// アイコン書式設定部
		createSetIconLayout();

		// 選択部生成
		createSelectIconLayout();

		return wholeLinearLayout;

	}

	/***************************************************************************
	 * 上部ボタン画面の生成
	 ***************************************************************************/
	private void createTopButtonLayout() {

		// 上部ボタン本体
		LinearLayout topLinearLayout = new LinearLayout(this);
		// Bar height scales with density; the left and right containers below fill it vertically
		// so their buttons can be centred.
		topLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) (topButtonLayoutHeight * scaledDensity)));
		topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLinearLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		wholeLinearLayout.addView(topLinearLayout);

		// 左ボタン配置
		LinearLayout leftLinearLayout = new LinearLayout(this);
		leftLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
		leftLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		topLinearLayout.addView(leftLinearLayout);

		// 右ボタン配置
		LinearLayout rightLinearLayout = new LinearLayout(this);
		// MATCH_PARENT here takes whatever width the WRAP_CONTENT left container leaves, which
		// pushes the erase button to the right edge.
		rightLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		topLinearLayout.addView(rightLinearLayout);

		// 戻るボタン
		Button backButton = new Button(this);
		backButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		backButton.setBackgroundResource(R.drawable.top_button_back);
		leftLinearLayout.addView(backButton);

		// 消去ボタン
		Button eraseButton = new Button(this);
		eraseButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		eraseButton.setBackgroundResource(R.drawable.top_button_erase);
		rightLinearLayout.addView(eraseButton);

		// ライン
		View bk_line = new View(this);
		// Thin divider added to the root after the top bar, not inside it, so it sits directly
		// under the buttons.
		bk_line.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, (int) (topButtonLineHeight * scaledDensity)));
		bk_line.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		wholeLinearLayout.addView(bk_line);

		// リスナ定義 ****************************************************************
		// 戻るボタン
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Saves the day's icons and closes the screen.
				backIntent();
			}
		});
		// 消去ボタン
		eraseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Only the currently selected slot is reset.
				clearIcon();

			}
		});

	}

	/**************************************************************************
	 * 表示日表示画面作成
	 **************************************************************************/
	private void createMonthLayout() {

		// 月表示バー
		LinearLayout monthLinearLayout = new LinearLayout(this);
		monthLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) (dayLayoutHeight * scaledDensity)));
		monthLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		monthLinearLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(monthLinearLayout);

		// 年月テキスト部
		TextView monthTextView = new TextView(this);
		monthTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		monthTextView.setGravity(Gravity.CENTER);
		monthTextView.setTextSize(20);
		monthTextView.setPadding((int) (4 * scaledDensity), 0, (int) (4 * scaledDensity), 0);
		monthTextView.setTextColor(mColorManager.normalColor);
		monthTextView.setText(text);
		// The label background contrasts with the skin chosen in getBackDayResources.
		monthTextView.setBackgroundResource(getBackDayResources());
		monthLinearLayout.addView(monthTextView);

	}

	/**************************************************************************
	 * アイコン領域生成
	 **************************************************************************/
	private void createSetIconLayout() {

		// アイコン部
		setIconLinearLayout = new LinearLayout(this);
		setIconLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) (setIconLayoutHeight * scaledDensity)));
		setIconLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		setIconLinearLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(setIconLinearLayout);

		// The active slot is drawn at 48 and the others at 40. The highlight line must run after
		// all four getIconLayout calls because those calls assign the iconBackButton fields.
		switch (iconFlag) {
		default:
		case 1:
			setIconLinearLayout.addView(getIconLayout(1, 48));
			setIconLinearLayout.addView(getIconLayout(2, 40));
			setIconLinearLayout.addView(getIconLayout(3, 40));
			setIconLinearLayout.addView(getIconLayout(4, 40));
			iconBackButton_01.setBackgroundResource(R.drawable.line_widget);
			break;

		case 2:
			setIconLinearLayout.addView(getIconLayout(1, 40));
			setIconLinearLayout.addView(getIconLayout(2, 48));
			setIconLinearLayout.addView(getIconLayout(3, 40));
			setIconLinearLayout.addView(getIconLayout(4, 40));
			iconBackButton_02.setBackgroundResource(R.drawable.line_widget);
			break;
		case 3:
			setIconLinearLayout.addView(getIconLayout(1, 40));
			setIconLinearLayout.addView(getIconLayout(2, 40));
			setIconLinearLayout.addView(getIconLayout(3, 48));
			setIconLinearLayout.addView(getIconLayout(4, 40));
			iconBackButton_03.setBackgroundResource(R.drawable.line_widget);
			break;
		case 4:
			setIconLinearLayout.addView(getIconLayout(1, 40));
			setIconLinearLayout.addView(getIconLayout(2, 40));
			setIconLinearLayout.addView(getIconLayout(3, 40));
			setIconLinearLayout.addView(getIconLayout(4, 48));
			iconBackButton_04.setBackgroundResource(R.drawable.line_widget);
			break;
		}

	}

	/**************************************************************************
	 * アイコンレイアウト生成
	 **************************************************************************/
	private LinearLayout getIconLayout(final int id, int imageSize) {

		LinearLayout localLinearLayout = new LinearLayout(this);
		// Each slot cell is a fixed 54 by 50 box, big enough for the 48-size active icon plus 2
		// units of side padding.
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (54 * scaledDensity), (int) (50 * scaledDensity)));
		localLinearLayout.setPadding((int) (2 * scaledDensity), 0, (int) (2 * scaledDensity), 0);
		localLinearLayout.setGravity(Gravity.CENTER);

		// フレームレイアウト生成
		FrameLayout localFrameLayout = new FrameLayout(this);
		localFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		localLinearLayout.addView(localFrameLayout);

		// アイコン動作ボタン生成
		if (id == 1) {

			iconBackButton_01 = new Button(this);
			iconBackButton_01.setLayoutParams(new LinearLayout.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			iconBackButton_01.setBackgroundResource(getIconBackButtonResources());
			// Handles every touch event on the slot, not just a completed tap. It tears down and
			// rebuilds all four slots with this one enlarged, so new button and image objects
			// replace the fields. The images come back from iconString, so chosen icons survive
			// the rebuild.
			iconBackButton_01.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					setIconLinearLayout.removeAllViews();
					setIconLinearLayout.addView(getIconLayout(1, 48));
					setIconLinearLayout.addView(getIconLayout(2, 40));
					setIconLinearLayout.addView(getIconLayout(3, 40));
					setIconLinearLayout.addView(getIconLayout(4, 40));
					// id is the final parameter captured by this listener, so this records which
					// slot is now active for later grid clicks and clearIcon.
					iconFlag = id;
					iconBackButton_01.setBackgroundResource(R.drawable.line_widget);
					iconBackButton_02.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_03.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_04.setBackgroundResource(getIconBackButtonResources());
					// Returning false leaves the event unconsumed.
					return false;
				}
			});
			localFrameLayout.addView(iconBackButton_01);

			// アイコン生成
			setIconImageView_01 = new ImageView(this);
			setIconImageView_01.setLayoutParams(new ViewGroup.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			setIconImageView_01.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
			// Slot ids 1 to 4 map to iconString indices 0 to 3; the image is looked up by the
			// stored icon string.
			setIconImageView_01.setImageResource(mIconDataManager.getIconResource(iconString[id - 1]));
			// SRC_IN keeps the icon's shape (alpha) and paints it in the skin's icon colour.
			setIconImageView_01.setColorFilter(mColorManager.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
			localFrameLayout.addView(setIconImageView_01);

		}
		else if (id == 2) {

			iconBackButton_02 = new Button(this);
			iconBackButton_02.setLayoutParams(new LinearLayout.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			iconBackButton_02.setBackgroundResource(getIconBackButtonResources());
			iconBackButton_02.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					setIconLinearLayout.removeAllViews();
					setIconLinearLayout.addView(getIconLayout(1, 40));
					setIconLinearLayout.addView(getIconLayout(2, 48));
					setIconLinearLayout.addView(getIconLayout(3, 40));
					setIconLinearLayout.addView(getIconLayout(4, 40));
					iconFlag = id;
					iconBackButton_01.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_02.setBackgroundResource(R.drawable.line_widget);
					iconBackButton_03.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_04.setBackgroundResource(getIconBackButtonResources());
					return false;
				}
			});
			localFrameLayout.addView(iconBackButton_02);

			// アイコン生成
			setIconImageView_02 = new ImageView(this);
			setIconImageView_02.setLayoutParams(new ViewGroup.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			setIconImageView_02.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
			setIconImageView_02.setImageResource(mIconDataManager.getIconResource(iconString[id - 1]));
			setIconImageView_02.setColorFilter(mColorManager.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
			localFrameLayout.addView(setIconImageView_02);

		}
		else if (id == 3) {

			iconBackButton_03 = new Button(this);
			iconBackButton_03.setLayoutParams(new LinearLayout.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			iconBackButton_03.setBackgroundResource(getIconBackButtonResources());
			iconBackButton_03.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					setIconLinearLayout.removeAllViews();
					setIconLinearLayout.addView(getIconLayout(1, 40));
					setIconLinearLayout.addView(getIconLayout(2, 40));
					setIconLinearLayout.addView(getIconLayout(3, 48));
					setIconLinearLayout.addView(getIconLayout(4, 40));
					iconFlag = id;
					iconBackButton_01.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_02.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_03.setBackgroundResource(R.drawable.line_widget);
					iconBackButton_04.setBackgroundResource(getIconBackButtonResources());
					return false;
				}
			});
			localFrameLayout.addView(iconBackButton_03);

			// アイコン生成
			setIconImageView_03 = new ImageView(this);
			setIconImageView_03.setLayoutParams(new ViewGroup.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			setIconImageView_03.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
			setIconImageView_03.setImageResource(mIconDataManager.getIconResource(iconString[id - 1]));
			setIconImageView_03.setColorFilter(mColorManager.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
			localFrameLayout.addView(setIconImageView_03);

		}
		else if (id == 4) {

			iconBackButton_04 = new Button(this);
			iconBackButton_04.setLayoutParams(new LinearLayout.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			iconBackButton_04.setBackgroundResource(getIconBackButtonResources());
			iconBackButton_04.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					setIconLinearLayout.removeAllViews();
					setIconLinearLayout.addView(getIconLayout(1, 40));
					setIconLinearLayout.addView(getIconLayout(2, 40));
					setIconLinearLayout.addView(getIconLayout(3, 40));
					setIconLinearLayout.addView(getIconLayout(4, 48));
					iconFlag = id;
					iconBackButton_01.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_02.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_03.setBackgroundResource(getIconBackButtonResources());
					iconBackButton_04.setBackgroundResource(R.drawable.line_widget);
					return false;
				}
			});
			localFrameLayout.addView(iconBackButton_04);

			// アイコン生成
			setIconImageView_04 = new ImageView(this);
			setIconImageView_04.setLayoutParams(new ViewGroup.LayoutParams((int) (imageSize * scaledDensity), (int) (imageSize * scaledDensity)));
			setIconImageView_04.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
			setIconImageView_04.setImageResource(mIconDataManager.getIconResource(iconString[id - 1]));
			setIconImageView_04.setColorFilter(mColorManager.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
			localFrameLayout.addView(setIconImageView_04);

		}

		return localLinearLayout;

	}

	/**************************************************************************
	 * 領域選択エリア生成
	 **************************************************************************/
	private void createSelectIconLayout() {

		// 全体
		FrameLayout selectFrameLayout = new FrameLayout(this);
		// Zero height with weight 1 makes the grid area take all vertical space left under the
		// fixed-height bars above it.
		selectFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
		selectFrameLayout.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
		wholeLinearLayout.addView(selectFrameLayout);

		// スクローラ
		final ScrollView selectScrollView = new ScrollView(this);
		// WRAP_CONTENT height lets a short grid stay compact while a long one scrolls inside the
		// weighted frame.
		selectScrollView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		selectScrollView.setBackgroundResource(getBackIconLayoutResources());
		selectFrameLayout.addView(selectScrollView);

		// バインダー
		LinearLayout tableLinearLayout = new LinearLayout(this);
		tableLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		tableLinearLayout.setGravity(Gravity.CENTER);
		selectScrollView.addView(tableLinearLayout);

		// テーブル
		LinearLayout subtableLinearLayout = new LinearLayout(this);
		subtableLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		subtableLinearLayout.setGravity(Gravity.CENTER);
		tableLinearLayout.addView(subtableLinearLayout);

		TableLayout iconTableLayout = new TableLayout(this);
		iconTableLayout.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		subtableLinearLayout.addView(iconTableLayout);

		iconCount = 0;
		// 1行に並べるアイコン数
		final int ICON_NUM = Math.max(1, displayWidth / (int) (60 * scaledDensity));

		// Fills rows of ICON_NUM cells until every icon is placed, so the last row can be short;
		// 20 icons at 6 per row give rows of 6, 6, 6 and 2.
		while (iconCount < mIconDataManager.iconSort.length) {
			TableRow addTableRow = new TableRow(this);
			addTableRow.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
			addTableRow.setGravity(Gravity.LEFT);
			iconTableLayout.addView(addTableRow);

			for (int i = 0; i < ICON_NUM && iconCount < mIconDataManager.iconSort.length; i++) {

				final FrameLayout addFrameLayout = new FrameLayout(this);
				addFrameLayout.setLayoutParams(new TableRow.LayoutParams((int) (60 * scaledDensity), (int) (60 * scaledDensity)));
				addFrameLayout.setPadding((int) (4 * scaledDensity), (int) (4 * scaledDensity), (int) (4 * scaledDensity), (int) (4 * scaledDensity));
				addTableRow.addView(addFrameLayout);

				// バック
				rowBackButton[iconCount] = new Button(this);
				rowBackButton[iconCount].setLayoutParams(new TableRow.LayoutParams((int) (52 * scaledDensity), (int) (52 * scaledDensity)));
				rowBackButton[iconCount].setOnClickListener(new OnClickListener() {
					// Copies iconCount when the listener is created; reading the field at click
					// time would give iconSort.length, the value left after the loop.
					int n = iconCount;

					public void onClick(View v) {

						// Writes the tapped icon's iconSort string into the active slot and
						// refreshes only that slot's image; nothing is saved until backIntent.
						switch (iconFlag) {
						default:
						case 1:
							iconString[0] = mIconDataManager.iconSort[n];
							setIconImageView_01.setImageResource(mIconDataManager.getIconResource(iconString[0]));
							break;
						case 2:
							iconString[1] = mIconDataManager.iconSort[n];
							setIconImageView_02.setImageResource(mIconDataManager.getIconResource(iconString[1]));
							break;
						case 3:
							iconString[2] = mIconDataManager.iconSort[n];
							setIconImageView_03.setImageResource(mIconDataManager.getIconResource(iconString[2]));
							break;
						case 4:
							iconString[3] = mIconDataManager.iconSort[n];
							setIconImageView_04.setImageResource(mIconDataManager.getIconResource(iconString[3]));
							break;
						}

					}
				});
				// The button is only the tappable frame; the icon image is layered above it in the
				// same FrameLayout.
				rowBackButton[iconCount].setBackgroundResource(getBackIconLayoutResources());
				addFrameLayout.addView(rowBackButton[iconCount]);

				// アイコン
				iconImageView[iconCount] = new ImageView(this);
				iconImageView[iconCount].setLayoutParams(new TableRow.LayoutParams(MATCH_PARENT, MATCH_PARENT));
				iconImageView[iconCount].setPadding((int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity));
				// Grid images are looked up by position index, while slot images are looked up by
				// the stored icon string.
				iconImageView[iconCount].setImageResource(mIconDataManager.getIconResource(iconCount));
				iconImageView[iconCount].setColorFilter(mColorManager.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
				addFrameLayout.addView(iconImageView[iconCount]);

				// Advancing here both moves to the next cell and ends the loops once all icons are
				// placed.
				iconCount++;
			}
		}

	}

	/**************************************************************************
	 * アイコン配置領域枠色指定
	 **************************************************************************/
	private int getBackIconLayoutResources() {

		// The BLACK skin gets the white frame and every other skin value gets the black one.
		return colorDATA.equals("BLACK") ? R.drawable.line_window_white_button : R.drawable.line_window_black_button;
	}

	/**************************************************************************
	 * アイコン枠色指定
	 **************************************************************************/
	private int getIconBackButtonResources() {

		// Uses the same mapping as getBackIconLayoutResources, and restores slot frames that are
		// not highlighted.
		return colorDATA.equals("BLACK") ? R.drawable.line_window_white_button : R.drawable.line_window_black_button;
	}

	/**************************************************************************
	 * 背景色指定
	 **************************************************************************/
	private int getBackDayResources() {

		// Only the WHITE skin gets the black date background; BLACK and any other value get the
		// white one.
		return colorDATA.equals("WHITE") ? R.drawable.year_background_black : R.drawable.year_background_white;
	}

	/**************************************************************************
	 * 戻るで戻る対応
	 **************************************************************************/
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The back key runs backIntent once, on ACTION_DOWN. Its ACTION_UP returns true, which
		// keeps the default back handling from running as well.
		int keyCode = event.getKeyCode();

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backIntent();
				return false;
			}
			return true;
		default:
			// Every other key gets normal dispatch.
			return super.dispatchKeyEvent(event);
		}
	}

	/**************************************************************************
	 * 選択アイコン消去
	 **************************************************************************/
	private void clearIcon() {

		// Resets only the active slot to the first iconSort entry and refreshes its image; the
		// database is untouched until backIntent.
		switch (iconFlag) {
		default:
		case 1:
			iconString[0] = mIconDataManager.iconSort[0];
			setIconImageView_01.setImageResource(mIconDataManager.getIconResource(iconString[0]));
			break;
		case 2:
			iconString[1] = mIconDataManager.iconSort[0];
			setIconImageView_02.setImageResource(mIconDataManager.getIconResource(iconString[1]));
			break;
		case 3:
			iconString[2] = mIconDataManager.iconSort[0];
			setIconImageView_03.setImageResource(mIconDataManager.getIconResource(iconString[2]));
			break;
		case 4:
			iconString[3] = mIconDataManager.iconSort[0];
			setIconImageView_04.setImageResource(mIconDataManager.getIconResource(iconString[3]));
			break;
		}

	}

	/**
	 * Three outcomes. If all four slots are "NONE" and the first field of the loaded row is empty,
	 * the day's row is deleted, with the same date passed as start and end. If all slots are
	 * "NONE" but that field has content, the literal "NONE" is saved. Otherwise the non-empty
	 * slots are joined in slot order, so ["A","NONE","B","NONE"] saves "A,B".
	 */
	private void backIntent() {

		if (iconString[0].equals("NONE") && iconString[1].equals("NONE") && iconString[2].equals("NONE") && iconString[3].equals("NONE")
				&& dataString[0].length() == 0) {
			mDataSQLiteManager.deleteScheduleData(displayYear, displayMonth, displayDay, displayYear, displayMonth, displayDay);
		}
		else {
			String dataTemp;
			if (iconString[0].equals("NONE") && iconString[1].equals("NONE") && iconString[2].equals("NONE") && iconString[3].equals("NONE")) {
				dataTemp = "NONE";
			}
			else {
				dataTemp = "";
				if (!iconString[0].equals("NONE")) {
					dataTemp = dataTemp + iconString[0];
				}
				if (!iconString[1].equals("NONE")) {
					// A comma is added only once something has already been appended, so the
					// result never starts with a comma.
					if (dataTemp != "") {
						dataTemp = dataTemp + ",";
					}
					dataTemp = dataTemp + iconString[1];
				}
				if (!iconString[2].equals("NONE")) {
					if (dataTemp != "") {
						dataTemp = dataTemp + ",";
					}
					dataTemp = dataTemp + iconString[2];
				}
				if (!iconString[3].equals("NONE")) {
					if (dataTemp != "") {
						dataTemp = dataTemp + ",";
					}
					dataTemp = dataTemp + iconString[3];
				}
			}
			mDataSQLiteManager.saveIconData(displayYear, displayMonth, displayDay, dataTemp);
		}

		// Reports success to the calling activity before closing, on every path through this
		// method.
		setResult(RESULT_OK);
		finish();
	}

	/***************************************************************************
	 * 
	 * メニューボタンを設定
	 * 
	 ***************************************************************************/
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Menu item ids 0 and 1 are the values onOptionsItemSelected switches on; they give the
		// same erase and back actions as the top buttons.
		menu.add(0, 0, 0, "消去").setIcon(R.drawable.menu_delete);
		menu.add(1, 1, 0, "戻る").setIcon(R.drawable.menu_back);

		return true;
	}

	/***************************************************************************
	 * 
	 * メニューボタンのクリック時の処理
	 * 
	 ***************************************************************************/
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 0:
			clearIcon();
			return true;

		case 1:
			backIntent();
			return true;
		}

		// Ids other than 0 and 1 fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

}
