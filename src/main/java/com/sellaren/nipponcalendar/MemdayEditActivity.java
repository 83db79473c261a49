/*
 * Edits or creates one anniversary entry, made of a year, month, day or weekday rule, a name and
 * an icon, and saves it through MemdaySQLiteManager. onCreate reads the launching intent, converts
 * the stored values into spinner positions, and builds the form. The register button converts the
 * positions back to stored values and opens a confirmation dialog, whose positive button saves,
 * returns RESULT_OK to the caller and finishes. The icon button opens MemdayIconActivity, and
 * onActivityResult takes the chosen icon name back into setIconString.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

public class MemdayEditActivity extends Activity {
	/**
	 * Request code for the icon picker; onActivityResult checks only the result code, not this
	 * value.
	 */
	private static final int SHOW_SUB_FORM = 0;
	private float scaledDensity;
	
    /**
     * -1 means a new entry; any other value is passed to saveMemdayData as the row to change.
     */
    private int memdayID;
    /**
     * Between setIntentData and setSpinner, year and day hold spinner positions rather than stored
     * values.
     */
    private int year;
    private int month;
    private int day;
    private int wnum;
    private int week;
    private String setNameString = "";
    private String setIconString = "NONE";

    private IconDataManager mIconDataManager;
	private MemdaySQLiteManager mMemdaySQLiteManager;

	String titleString = "";
	String registString = "";
    private LinearLayout weekLayout;
	private Spinner yearSpinner;
	private Spinner monthSpinner;
	private Spinner daySpinner;
	private Spinner wnumSpinner;
	private Spinner weekSpinner;
	private EditText nameEditText;
	private ImageView iconImage;
	private Button iconButton;
	private Button registButton;
	
    /**
     * Holds 102 entries: index 0 is the every-year choice and indexes 1 to 101 are the years 2000
     * to 2100.
     */
    private String[] yearStringArray = new String[102];
    private String[] monthStringArray = {"毎月","1月","2月","3月","4月","5月","6月","7月",
			"8月","9月","10月","11月","12月"};
    /**
     * Position 0 is every day, 1 switches to weekday mode (stored as day 99), and positions 2 to
     * 32 are days 1 to 31.
     */
    private String[] dayStringArray = {"毎日","曜日で指定する","1日","2日","3日","4日","5日","6日"
            ,"7日","8日","9日","10日","11日","12日","13日","14日","15日","16日"
            ,"17日","18日","19日","20日","21日","22日","23日","24日","25日"
            ,"26日","27日","28日","29日","30日","31日"};
    private String[] weekNumStringArray = {"毎週","第1","第2","第3","第4","第5"};
    private String[] weekStringArray = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// System metrics are used so padding can be scaled from dp-like units without a view
		// context.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	    scaledDensity = metrics.scaledDensity;

	    //アイコン管理クラスとSQLite管理クラスの初期化
	    mIconDataManager = new IconDataManager();
	    mMemdaySQLiteManager = new MemdaySQLiteManager(this);
	    //キーボード隠す
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    //インテントデータのセット
	    setIntentData(getIntent());

	    //タイトルをセット
		if(memdayID == -1){
		    titleString = "記念日の新規登録";
			registString = "登録";
		}else{
		    titleString = "記念日の編集";
			registString = "変更";
		}
	    setTitle(titleString);
	    //記念日編集画面の表示
	    setContentView(R.layout.memday_edit);
	    weekLayout = (LinearLayout)findViewById(R.id.WeekLayout);
		// Hidden until the day spinner's listener sees the weekday entry selected.
		weekLayout.setVisibility(View.GONE);

	    //年セレクターの選択肢作成
	    yearStringArray[0] = "毎年";
	    for(int i=0,j=2000;i<=100;i++,j++){
	    	yearStringArray[i+1] = String.valueOf(j);
	    }

	    //スピナーのセット
		setSpinner();

    	//記念日名設定
	    nameEditText = (EditText)findViewById(R.id.NameEditText);
   		// setIntentData has already replaced a null name with an empty string.
   		nameEditText.setText(setNameString);

    	//アイコン画像設定
	    iconImage = (ImageView)findViewById(R.id.IconImage);
	    iconImage.setImageResource(mIconDataManager.getIconResource(setIconString));
	    iconImage.setColorFilter(getResources().getColor(R.color.iconColor_black), PorterDuff.Mode.SRC_IN);
	    // Pads 6 units on each side scaled by density, e.g. 6 × 2.0 = 12 pixels.
	    iconImage.setPadding((int)(6*scaledDensity),(int)(6*scaledDensity)
	    		,(int)(6*scaledDensity),(int)(6*scaledDensity));

	    //サブフォーム呼び出しボタン
	    iconButton = (Button)findViewById(R.id.IconButton);
	    iconButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				//単一のインテント
				Intent intentSubForm = new Intent(
						MemdayEditActivity.this
						,MemdayIconActivity.class);
				intentSubForm.setAction(Intent.ACTION_VIEW);
				intentSubForm.putExtra("icon",setIconString);
		    	//サブフォームを開く
				startActivityForResult(intentSubForm, SHOW_SUB_FORM);
			}});

	    //登録ボタン
	    registButton = (Button)findViewById(R.id.RegistButton);
	    registButton.setText(registString);
	    registButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
    			// Reverses the year conversion in setIntentData: position 25 becomes 25 + 1999 =
    			// 2024, and 0 stays 0 for every year.
    			int yearTemp = yearSpinner.getSelectedItemPosition();
    			if(yearTemp > 0){
        			yearTemp = yearTemp + 1999;
    			}
    			// Reverses the day conversion: position 1 becomes 99 for weekday mode, and
    			// position 16 becomes 15; 0 stays 0 for every day.
    			int dayTemp = daySpinner.getSelectedItemPosition();
    			if(dayTemp == 1){
        			dayTemp = 99;
    			}else
    			if(dayTemp > 1){
        			dayTemp = dayTemp - 1;
    			}
				// An empty name blocks saving and shows a toast instead of the dialog.
				if(nameEditText.getText().toString().length() > 0){
					checkDialog(yearTemp
							,monthSpinner.getSelectedItemPosition()
							,dayTemp
							,wnumSpinner.getSelectedItemPosition()
							,weekSpinner.getSelectedItemPosition()
							,nameEditText.getText().toString());
				}else{
					Toast.makeText(getBaseContext(), "記念日の名称を入力してください", 
							Toast.LENGTH_SHORT).show();
				}
			}});
	}
	
	/*サブフォームのリサルト*/
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
	    switch (resultCode) {
	    //アイコン選択フォームからの戻り
	    case RESULT_OK:
	    	// Any RESULT_OK is treated as an icon choice, and the extra replaces the current icon
	    	// name.
	    	setIconString = intent.getStringExtra("icon");//アイコンセレクト
		    iconImage.setImageResource(mIconDataManager.getIconResource(setIconString));
	    	break;
	    }
	}
	
	private void setIntentData(Intent intent) {
		// Missing extras default to -1 for the id and 0 for the rest, so a bare intent opens a
		// blank new-entry form.
		memdayID = intent.getIntExtra("id", -1);
		year = intent.getIntExtra("year", 0);
		month = intent.getIntExtra("month", 0);
		day = intent.getIntExtra("day", 0);
		wnum = intent.getIntExtra("wnum", 0);
		week = intent.getIntExtra("week", 0);
		setNameString = intent.getStringExtra("name");
		setIconString = intent.getStringExtra("icon");

		// Maps stored years to spinner positions: 2000 becomes 1 and 2100 becomes 101; anything
		// outside that range falls back to 0, every year.
		if(year >= 2000 && year <= 2100){
			year = year - 1999;
		}else{
			year = 0;
		}
		// Shifts days 1 to 31 past the two special entries, so day 1 becomes position 2; 99
		// selects weekday mode at position 1; any other value becomes 0, every day.
		if(day >= 1 && day <= 31){
			day = day + 1;
		}else
		if(day == 99){
			day = 1;
		}else{
			day = 0;
		}
		
		// Null checks keep setText and getIconResource from receiving null when the intent lacks
		// these extras.
		if(setNameString == null){
			setNameString = "";
		}
		if(setIconString == null){
			setIconString = "NONE";
		}
	}
	
	private void setSpinner(){
		//年指定
		yearSpinner = (Spinner) findViewById(R.id.YearSpinner);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, yearStringArray);
		yearSpinner.setAdapter(yearAdapter);
		// The drop-down uses the same simple item layout as the closed spinner.
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		yearSpinner.setPrompt("年を設定");
		yearSpinner.setSelection(year);
		//月指定
		monthSpinner = (Spinner) findViewById(R.id.MonthSpinner);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, monthStringArray);
		monthSpinner.setAdapter(monthAdapter);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		monthSpinner.setPrompt("月を設定");
		// Month positions equal the stored values directly: 0 is every month and 1 to 12 are the
		// months.
		monthSpinner.setSelection(month);
		//日指定
		daySpinner = (Spinner) findViewById(R.id.DaySpinner);
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, dayStringArray);
		daySpinner.setAdapter(dayAdapter);
		dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		daySpinner.setPrompt("日を設定");
		daySpinner.setSelection(day);
		daySpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view
							, int position, long id) {
						// ArrayAdapter item ids equal positions, so id 1 is the weekday entry;
						// only then are the week number and weekday spinners shown.
						if(id == 1){
				    		weekLayout.setVisibility(View.VISIBLE);
						}else{
				    		weekLayout.setVisibility(View.GONE);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}});
		//曜日指定の週指定
		wnumSpinner = (Spinner) findViewById(R.id.WeekNumSpinner);
		ArrayAdapter<String> wnumAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, weekNumStringArray);
		wnumSpinner.setAdapter(wnumAdapter);
		wnumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		wnumSpinner.setPrompt("その月の何回目の曜日か");
		// wnum and week are used unconverted: position 0 is every week or Sunday.
		wnumSpinner.setSelection(wnum);
		//曜日指定の曜日指定
		weekSpinner = (Spinner) findViewById(R.id.WeekSpinner);
		ArrayAdapter<String> weekAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, weekStringArray);
		weekSpinner.setAdapter(weekAdapter);
		weekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		weekSpinner.setPrompt("曜日を設定");
		weekSpinner.setSelection(week);
	}
	
	/**
	 * Receives year and day already converted to stored values, but reads month, week number,
	 * weekday and name from the widgets again when saving.
	 */
	public void checkDialog(final int year,final int month,final int day
			,final int wnum,final int week,String name){
		String title = titleString;
		StringBuilder message = new StringBuilder();
		message.append(name).append("\n\n");
		if(year == 0){
			message.append("毎年").append(" ");
		}else{
			message.append(year).append("年 ");
		}
		if(month == 0){
			message.append("毎月").append(" ");
		}else{
			message.append(month).append("月 ");
		}
		if(day == 0){
			message.append("毎日 ");
		}else
		if(day == 99){
			message.append(weekNumStringArray[wnum])
				.append(weekStringArray[week]);
		}else{
			message.append(day).append("日");
		}
		// Ends the message with a confirmation line whose verb matches the register button, either
		// register or change.
		StringBuilder alertMessage = message.append("\n\n\n").append("以上の").append("条件で")
				.append(registString).append("します");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(alertMessage);
		alertDialog.setPositiveButton(registString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
    	    	//SQLiteデータセットに書き込み
				mMemdaySQLiteManager.saveMemdayData(memdayID,year
						,monthSpinner.getSelectedItemPosition()
						,day
						,wnumSpinner.getSelectedItemPosition()
						,weekSpinner.getSelectedItemPosition()
						,nameEditText.getText().toString(),setIconString);
	            dialog.dismiss();
	            Toast.makeText(getBaseContext(), nameEditText.getText().toString()+"を"+registString
				    		+"しました", Toast.LENGTH_SHORT).show();
	            //呼び出し元へ結果をセット
	            Intent intentResult = new Intent();
	            // The result carries no extras; the caller only learns that a save happened.
	            setResult(Activity.RESULT_OK, intentResult);
	            finish();
			}
		});
		alertDialog.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling closes only the dialog and leaves the form open for further edits.
				dialog.cancel();
			}
		});
		alertDialog.create();
		alertDialog.show();
	}
}
