/*
 * Shows one month of the calendar as a scrolling list with one row per day, giving the weekday,
 * holiday name, rokuyo, moon phase image, icons, memday entries and memo text. onCreate reads the
 * skin colour and the year and month from the launching intent, builds the helper managers, places
 * a ViewAnimator in the screen and adds the first month view to it. Every month change (buttons,
 * menu, date picker) updates displayYear and displayMonth, adds a new view from getContentLayout
 * and animates to it. getContentLayout reloads dataString and createMainLayout rebuilds
 * holidayNumbers, and ListAdapter.getView reads those fields when it draws each row. Tapping a row
 * opens DayActivity for that day. Back returns the shown year and month as the result.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//＝＝＝＝＝＝＝＝＝＝　リスト表示　＝＝＝＝＝＝＝＝＝＝

public class ListCalendarActivity extends Activity {

	/**
	 * Default preferences, read for SKIN_COLOR here and for ANIME_DURATION each time animations
	 * are set up.
	 */
	private SharedPreferences defaultSP;

	// 定数定義
	private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int topHeight = 40;
	private final int topLineHeight = 4;

	// 変数定義
	private LinearLayout wholeLayout;
	/**
	 * Container for the month view currently being built; getContentLayout replaces it on each
	 * call and createMainLayout adds into it, so it must be assigned first.
	 */
	private LinearLayout wholeLinearLayout;
	/**
	 * Taken from the activity layout in setLayoutView, which must run before getContentLayout
	 * recolours it.
	 */
	private FrameLayout adLayout;
	/**
	 * displayMonth is 1-based (1 to 12); the date picker and Calendar values are converted by one
	 * where they meet it.
	 */
	private int displayYear;
	private int displayMonth;
	/**
	 * Today's day of month, used only to preselect the day in the date picker.
	 */
	private int displayToday;
	private int monthDays;
	/**
	 * List of the most recently built month view; onActivityResult scrolls this one.
	 */
	private ListView calList;
	private String colorDATA;

	// 画面スクロール
	private ViewAnimator mViewAnimator;

	// 読み込み
	private DataSQLiteManager mDataSQLiteManager;
	/**
	 * Per-day rows indexed by day minus one; column 0 is shown as the memo text and column 1 is
	 * passed to the icon parser.
	 */
	private String[][] dataString;
	/**
	 * Indexed by day minus one; getView shows a holiday name only for values of 3 or more.
	 */
	private int[] holidayNumbers;

	// 計算関連
	private CalendarManager mCalendarManager;

	// 画面表示関連
	private MoonPhaseManager mMoonPhaseManager;
	private RokuyoManager mRokuyoManager;
	private IconDataManager mIconDataManager;
	private ColorManager mColorManager;
	private AnimationManager mAnimationManager;
	private TextView dateTextView;
	private MemdaySQLiteManager mMemdaySQLiteManager;

	/**
	 * Multiplier that turns the sizes used below into pixels for icons, padding and the moon
	 * image.
	 */
	private float scaledDensity;

	// ＝＝＝＝＝＝＝＝＝＝＝＝　生成破棄　＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// デバイス解像度取得
		scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

		// スキンデータ取得
		defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to "BLACK" when no skin has been stored; the same string picks the top bar
		// and list colours.
		colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");

		// インテントデータ
		Intent intent = getIntent();

		// 表示月設定相当
		displayYear = intent.getIntExtra("displayYear", 0);
		// If the intent carries no extras, year and month both start at 0.
		displayMonth = intent.getIntExtra("displayMonth", 0);
		displayToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// 画面表示用の色取得
		mAnimationManager = new AnimationManager();
		mRokuyoManager = new RokuyoManager();
		mMoonPhaseManager = new MoonPhaseManager( getResources(), scaledDensity );
		mColorManager = new ColorManager( getResources(), colorDATA );
		mCalendarManager = new CalendarManager();
		mIconDataManager = new IconDataManager();
		mDataSQLiteManager = new DataSQLiteManager(this);
		// All managers must exist before setLayoutView and getContentLayout, which read colours
		// and data from them.
		mMemdaySQLiteManager = new MemdaySQLiteManager(this);

		// レイアウトの表示
		setContentView(R.layout.activity_sub);

		// Must follow setContentView because it looks up views by id; it creates mViewAnimator and
		// adLayout, which the addView call below needs.
		setLayoutView();

		SetButtonListener();

		// メイン枠設定
		mViewAnimator.addView(getContentLayout());

		// 広告の表示指定(AdLayout)
		new AdManager(ListCalendarActivity.this, (AdView) findViewById(R.id.adView));

	}

	/**
	 * Reapplies the animation setting whenever the screen becomes visible, so a duration changed
	 * in preferences takes effect.
	 */
	public void onStart() {
		super.onStart();

		// アニメーション用
		mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION",
				"NORMAL"));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	// ＝＝＝＝＝＝＝＝＝＝＝ 戻り値動作 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode is the zero-based list position of the tapped day, as passed to
		// startActivityForResult in onItemClick, so it doubles as the row to reselect.
		if (resultCode == RESULT_OK) {

			//////// アニメーション基本設定
			mAnimationManager.setAnimation(this, defaultSP.getString(
					"ANIME_DURATION", "NORMAL"));

			// 再表示
			mViewAnimator.removeAllViews();
			// Old month views are removed first so only the rebuilt one, with fresh data, stays in
			// the animator.
			mViewAnimator.addView(getContentLayout());

			// 選択日へ移動
			calList.setSelection(requestCode);
		}
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝　■表示用オーバーライドここから　＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// メニュー表示

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 4 are the values switched on in onOptionsItemSelected.
		menu.add(0, 0, 0, "先月").setIcon(R.drawable.menu_prev);
		menu.add(1, 1, 0, "翌月").setIcon(R.drawable.menu_next);
		menu.add(2, 2, 0, "今月").setIcon(R.drawable.menu_today);
		menu.add(3, 3, 0, "年指定").setIcon(R.drawable.menu_month);
		menu.add(4, 4, 0, "戻る").setIcon(R.drawable.menu_back);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// メニューの種類を識別
		switch (item.getItemId()) {
		case 0:
			setPrevMonth();
			return true;

		case 1:
			setNextMonth();
			return true;

		case 2:
			setThisMonth();
			return true;

		case 3:
			setDatePickerDialog();
			return true;

		case 4:
			backIntent();
			return true;

		}

		// Ids other than 0 to 4 go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝　■表示用オーバーライドここまで　＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ＝＝＝＝＝＝＝＝＝＝＝＝　■＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// カレンダー画面表示
	private LinearLayout getContentLayout() {

		// データ取得+備考及びアイコンと内容をチェック
		dataString = mDataSQLiteManager.getMonthData(displayYear, displayMonth,
				mCalendarManager.getMonthDays(displayYear, displayMonth), true);

		// LinearLayout(tab_content)を作る
		wholeLinearLayout = new LinearLayout(this);
		// A new container is made on every call so the ViewAnimator receives a new child to
		// animate to.
		LinearLayout.LayoutParams wholeLp = new LinearLayout.LayoutParams(MATCH_PARENT,
				MATCH_PARENT);
		wholeLinearLayout.setLayoutParams(wholeLp);
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// The ad area is coloured to match the skin background.
		adLayout.setBackgroundColor(mColorManager.backgroundColor);

		// リストビュー作成
		createMainLayout();

		return wholeLinearLayout;
	}

	// ＝＝＝＝＝＝＝＝＝＝＝　■＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 外枠の上部分を作成
	private void setLayoutView() {

		// LinearLayout(whole)を作る
		wholeLayout = new LinearLayout(this);
		// Vertical outer layout holding a frame that in turn hosts the ViewAnimator.
		LinearLayout.LayoutParams wholeLp = new LinearLayout.LayoutParams(MATCH_PARENT,
				MATCH_PARENT);
		wholeLayout.setLayoutParams(wholeLp);
		wholeLayout.setOrientation(LinearLayout.VERTICAL);

		// FrameLayout(mainFrame)を作る
		FrameLayout mainLayout = new FrameLayout(this);
		// Height 0 with weight 1 makes the frame take all remaining vertical space.
		LinearLayout.LayoutParams Lp2 = new LinearLayout.LayoutParams(MATCH_PARENT,
				0, 1.0f);
		mainLayout.setLayoutParams(Lp2);

		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLayout.addView(mainLayout);

		// ViewAnimator作成
		mViewAnimator = new ViewAnimator(this);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(MATCH_PARENT,
				MATCH_PARENT);
		mViewAnimator.setLayoutParams(viewParams);

		mainLayout.addView(mViewAnimator);

		// 画面作成
		FrameLayout ContentLayout = (FrameLayout) findViewById(R.id.ContentLayout);
		// The built layout is placed into the ContentLayout frame of activity_sub.
		ContentLayout.addView(wholeLayout);

		dateTextView = (TextView) findViewById(R.id.DateText);
		// Header shows the year followed by 年 and the month followed by 月; each month change
		// rewrites it the same way.
		dateTextView.setText(displayYear + "年 " + displayMonth + "月");
		dateTextView.setTextColor(mColorManager.normalColor);
		dateTextView.setTextSize(16);

		ConstraintLayout topMenuLayout = (ConstraintLayout) findViewById(R.id.MenuLayout);
		// Top bar background is chosen from the skin name.
		topMenuLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));

		adLayout = (FrameLayout) findViewById(R.id.AdLayout);

	}

	// ＝＝＝＝＝＝＝＝＝＝＝　■＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// メインレイアウト作成用メソッド
	private void createMainLayout() {

		// カレンダー作成
		LinearLayout monthLayout = new LinearLayout(this);
		// Height 0 with weight 1 lets the month layout fill the container.
		LinearLayout.LayoutParams mainTabLp = new LinearLayout.LayoutParams(MATCH_PARENT,0, 1.0f);
		monthLayout.setLayoutParams(mainTabLp);
		monthLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.addView(monthLayout);

		// ListView
		calList = new ListView(this);

		// キャッシュを無効。
		calList.setScrollingCacheEnabled(false);
		// キャッシュの色。
		calList.setCacheColorHint(0);
		// FadingEdgeの長さ。
		calList.setFadingEdgeLength(0);
		// スクロールバーの表示。
		calList.setScrollbarFadingEnabled(false);

		// リスト間の線
		ShapeDrawable sdLine_white = new ShapeDrawable(new RectShape());
		// Divider is a plain rectangle tinted with the skin's line colour.
		sdLine_white.setColorFilter(mColorManager.backgroundLineColor, PorterDuff.Mode.SRC_IN);
		calList.setDivider(sdLine_white);

		calList.setDividerHeight(1); // 1px

		// リストデータ
		List<ListItem> items = new ArrayList<ListItem>();

		monthDays = mCalendarManager.getMonthDays(displayYear, displayMonth);

		// Rows are built out of order, so the holidays are worked out here, asking days 1 to n in
		// order with a fresh substitute-holiday flag.
		CalendarManager monthCalendarManager = new CalendarManager();
		// One slot per day; a 31-day month gives indices 0 to 30.
		holidayNumbers = new int[monthDays];

		// 設定を元に表示
		for (int i = 1; i <= monthDays; i++) {
			holidayNumbers[i - 1] = monthCalendarManager.getHolidayNumber(displayYear, displayMonth, i);

			// Each item carries only the day number; getView takes the memo and icon data from
			// dataString, not from the item.
			ListItem listItem = new ListItem();
			listItem.setListDay(i);
			items.add(listItem);

		}

		// Adapter作成
		ListAdapter adapter = new ListAdapter(this, items);

		// ListViewに、Adapterを設定。
		calList.setAdapter(adapter);

		//ListViewをクリックした時の動作
		calList.setOnItemClickListener(new ListItemClickListener());

		// レイアウトを追加
		monthLayout.addView(calList);


	}

	// クリックした時の動作
	private class ListItemClickListener implements AdapterView.OnItemClickListener {
		// ListViewのアイテムがクリックされた時に呼び出されるメソッド
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// クリックした場合の動作

			Intent intent = new Intent(ListCalendarActivity.this, DayActivity.class);
			// アクションを設定
			intent.setAction(Intent.ACTION_VIEW);

			// インテントにクリックした日付のデータを設定
			intent.putExtra("displayYear", displayYear);
			intent.putExtra("displayMonth", displayMonth);
			// Positions start at 0, so row 0 is day 1.
			intent.putExtra("displayDay", position + 1);

			// The position is also the request code, so onActivityResult can return to the same
			// row.
			startActivityForResult(intent, position);
		}

	}

	// 取得ハイライト色
	private int getListViewResource() {

		// Maps the skin name to a list item colour resource; any name not listed gets the black
		// resource.
		if (colorDATA.equals("BLACK"))
			return R.color.list_item_black;
		else if (colorDATA.equals("WHITE"))
			return R.color.list_item_white;
		else if (colorDATA.equals("GRAY"))
			return R.color.list_item_gray;
		else if (colorDATA.equals("PINK"))
			return R.color.list_item_pink;
		else if (colorDATA.equals("BLUE"))
			return R.color.list_item_blue;
		else if (colorDATA.equals("ORANGE"))
			return R.color.list_item_orange;
		else if (colorDATA.equals("GREEN"))
			return R.color.list_item_green;
		else if (colorDATA.equals("PARPLE"))
			return R.color.list_item_parple;
		else
			return R.color.list_item_black;

	}

	// 先月
	private void setPrevMonth() {
		//1900年1月未満には出来ない
		if (displayYear != 1900 || displayMonth != 1){
			// 月を1ずらす
			if (displayMonth == 1) {
				// January steps back to December of the previous year.
				displayYear = displayYear - 1;
				displayMonth = 12;

			} else {
				displayMonth = displayMonth - 1;
			}
		}
		// At the 1900 January bound the month stays unchanged, but the header is rewritten and a
		// view is still rebuilt and animated.
		dateTextView.setText(displayYear + "年 " + displayMonth + "月");

		// 表示に追加
		mViewAnimator.addView(getContentLayout());

		// Direction 2 is used for moving to an earlier month and 0 for a later one, matching
		// setDayJump.
		mAnimationManager.changeView(mViewAnimator, 2);

	}

	// 翌月
	private void setNextMonth() {
		//2100年12月より未来には出来ない
		if (displayYear != 2100 || displayMonth != 12){
			// 月を1加える
			if (displayMonth == 12) {
				// December steps forward to January of the next year.
				displayYear = displayYear + 1;
				displayMonth = 1;

			} else {
				displayMonth = displayMonth + 1;
			}
		}
		// At the 2100 December bound the month stays unchanged, but the view is still rebuilt and
		// animated.
		dateTextView.setText(displayYear + "年 " + displayMonth + "月");

		// 表示に追加
		mViewAnimator.addView(getContentLayout());

		mAnimationManager.changeView(mViewAnimator, 0);

	}

	private void backIntent() {

		// Carries the shown year and month back to the caller as the result data.
		Intent intent = new Intent(ListCalendarActivity.this, MainActivity.class);

		// アクションを設定
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		// インテントにデータを設定
		intent.putExtra("displayYear", displayYear);
		intent.putExtra("displayMonth", displayMonth);

		// The result is set before finish so the caller receives it.
		setResult(RESULT_OK, intent);
		finish();

	}

	// Back押下時
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On Back key down backIntent finishes the screen and false is returned; the matching key
		// up is consumed with true; all other keys take the default path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				backIntent();
				return false;
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// カレンダー表示

	public void setDatePickerDialog() {

		// A year outside 1900 to 2100 is first moved to the nearest bound month so the picker
		// opens within range.
		if( displayYear < 1900 ){
			setDayJump( 1900, 1, 1);
		}else if( displayYear > 2100 ){
			setDayJump( 2100, 12, 1);
		}

		// The preselected day is today's day clamped to the month length, so with today being the
		// 31st and a 30-day month shown, the picker opens on the 30th.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {

				// The picker gives a zero-based month, so 1 is added before jumping.
				setDayJump(year, monthOfYear + 1, dayOfMonth);

			}

		}, displayYear, displayMonth-1, Math.min(displayToday, mCalendarManager.getMonthDays(displayYear, displayMonth))).show();

	}

	// 指定月ジャンプ
	private void setDayJump(int targetYear, int targetMonth, int targetDay) {

		// 未来を指定した場合は左スライド、過去を指定した場合は右スライド
		int inOutInt = 0;
		// A later target gives 0 and the same or an earlier month gives 2; showing month 3 with
		// target month 5 of the same year gives 0, and jumping to the shown month gives 2.
		if (displayYear < targetYear || (displayYear == targetYear && displayMonth < targetMonth)) {
			inOutInt = 0;
		} else if (displayYear > targetYear || (displayYear == targetYear && displayMonth >= targetMonth)) {
			inOutInt = 2;
		}

		// 日付変更
		displayYear = targetYear;
		// Only year and month are stored; the view always lists the whole month.
		displayMonth = targetMonth;

		// 表示変更
		dateTextView.setText(displayYear + "年 " + displayMonth + "月");

		// The new view must be added before changeView so there is a child to animate to.
		mViewAnimator.addView(getContentLayout());

		mAnimationManager.changeView(mViewAnimator, inOutInt);

	}

	private void setThisMonth() {
		Calendar cal = Calendar.getInstance();
		int todayYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match displayMonth.
		int todayMonth = cal.get(Calendar.MONTH) + 1;
		int toDay = cal.get(Calendar.DAY_OF_MONTH);

		// 目標日にいく
		setDayJump(todayYear, todayMonth, toDay);
	}
	// ボタン用クリックリスナー設定
	private void SetButtonListener() {

		// Both buttons come from activity_sub and step one month like the matching menu items.
		Button prevButton = (Button) findViewById(R.id.PrevButton);
		Button nextButton = (Button) findViewById(R.id.NextButton);

		// 押下時
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPrevMonth();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNextMonth();
			}
		});

	}

	// 個別アイテム
	public class ListItem {

		/**
		 * Defaults of 0 and empty strings apply until the setters are called; only the day is set
		 * here.
		 */
		private int listDay = 0;
		private String iconString = "";
		private String memoString = "";

		public void setListDay(int listDay) {
			this.listDay = listDay;
		}

		public void setIconString(String string) {
			iconString = string;
		}

		public void setMemoString(String string) {
			memoString = string;
		}

		public int getListDay() {
			return listDay;
		}

		public String getIconString() {
			return iconString;
		}

		public String getMemoString() {
			return memoString;
		}

	}

	/**
	 * Rows are drawn from the activity's fields at draw time: holidayNumbers, dataString,
	 * displayYear and displayMonth.
	 */
	class ListAdapter extends ArrayAdapter<ListItem> {

		private LayoutInflater mInflater;

		public ListAdapter(Context context, List<ListItem> items) {
			super(context, 0, items);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {

			// Viewを再利用しなければ、infrateします。
			if (convertView == null) {
				// A row layout is inflated only when no recycled view is handed in; otherwise the
				// old row's views are reused and reset below.
				convertView = mInflater.inflate(R.layout.listcal_row, null);
			}

			// このpositionにあるListItemデータ
			ListItem item = getItem(position);

			if (item != null) {

				// Day n reads slot n minus one, the same indexing createMainLayout used when
				// filling the array.
				int holyDayInt = holidayNumbers[item.getListDay() - 1];
				int weekInt = mCalendarManager.getWeekday(displayYear, displayMonth,
						item.getListDay());

				int displayDay = item.getListDay();

				// 当日を表示
				FrameLayout listFrameLayout = (FrameLayout) convertView
						.findViewById(R.id.listFrameLayout);

				// Today is read on every row draw, so the highlight follows the current date.
				Calendar nowCal = Calendar.getInstance();
				int nowYear = nowCal.get(Calendar.YEAR);
				int nowMonth = nowCal.get(Calendar.MONTH) + 1;
				int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

				// 本日ハイライト
				if (nowYear == displayYear && nowMonth == displayMonth
						&& nowDay == displayDay) {
					listFrameLayout.setBackgroundColor(mColorManager.nowDayColor);
				} else {
					listFrameLayout.setBackgroundColor(mColorManager.backgroundColor);
				}

				TextView dayText = (TextView) convertView.findViewById(R.id.dayText);
				dayText.setText(String.valueOf(displayDay));

				TextView weekText = (TextView) convertView.findViewById(R.id.weekText);
				// weekInt indexes weekString; the colouring below treats 0 as Sunday and 6 as
				// Saturday.
				weekText.setText(mCalendarManager.weekString[weekInt]);

				// 平日
				if (weekInt != 0 && weekInt != 6) {
					dayText.setTextColor(mColorManager.normalColor);
					weekText.setTextColor(mColorManager.normalColor);

				} else {
					// 日曜
					if (weekInt == 0) {
						dayText.setTextColor(mColorManager.holidayColor);
						weekText.setTextColor(mColorManager.holidayColor);

					} else if (weekInt == 6) {
						// 土曜
						dayText.setTextColor(mColorManager.saturdayColor);
						weekText.setTextColor(mColorManager.saturdayColor);
					}
				}

				// ★★★祝祭日名を表示★★★★★
				TextView holidayNameText = (TextView) convertView.findViewById(R.id.holidayText);
				// The holiday colour overrides the weekday colour set above, so a holiday on a
				// Saturday shows in holiday colour.
				if (holyDayInt >= 3) {
					holidayNameText.setText(mCalendarManager.stringHolidayName[holyDayInt]);
					dayText.setTextColor(mColorManager.holidayColor);
					weekText.setTextColor(mColorManager.holidayColor);
					holidayNameText.setTextColor(mColorManager.holidayColor);
					holidayNameText.setVisibility(View.VISIBLE);

				} else {
					// GONE hides a name left over from a recycled row.
					holidayNameText.setVisibility(View.GONE);

				}

				//六曜設定
				TextView rokuyoText = (TextView) convertView.findViewById(R.id.rokuyoText);
				rokuyoText.setTextColor(mColorManager.normalColor);
				rokuyoText.setText(mRokuyoManager.RokuYo(displayYear, displayMonth, displayDay));

				//月齢の設定
				ImageView moonImageView = (ImageView) convertView.findViewById(R.id.moonImage);
				moonImageView.setImageBitmap( mMoonPhaseManager.getMoonPhaseBitmap(displayYear, displayMonth,
						 displayDay) );
				moonImageView.setBackgroundResource(R.drawable.moon_back);

				// アイコンの設定
				String[] iconString = mIconDataManager.getIconStringFourth(
						dataString[displayDay - 1][1]);
				// iconCount decides both the icon size and how the icons are split across the two
				// icon rows.
				int iconCount = mIconDataManager.getIconCount(iconString);

				// アイコン配列
				LinearLayout iconLayout_01 = (LinearLayout) convertView
						.findViewById(R.id.iconLayout_01);
				// Both icon rows are cleared so a recycled view does not keep the icons of another
				// day.
				iconLayout_01.removeAllViews();
				LinearLayout iconLayout_02 = (LinearLayout) convertView
						.findViewById(R.id.iconLayout_02);
				iconLayout_02.removeAllViews();


				// 表示サイズ
				int iconSize = 0;
				// One icon is drawn at 32, two at 28 and three or more at 24, all scaled by
				// density; a count of 0 adds nothing.
				switch( iconCount ){
					case 1:
						iconSize = 32;
						break;
					case 2:
						iconSize = 28;
						break;
					default:
						iconSize = 24;
						break;
				}
				for (int i = 0; i < iconCount; i++) {
					ImageView iconImageView = new ImageView(getContext());

					// アイコンが3、4個の時は大きくしない、縦に2列
					if (iconCount >= 3) {
						// With density 2 and three or more icons, each is 48 px wide and 60 px
						// tall with 6 px padding top and bottom.
						iconImageView.setLayoutParams(new FrameLayout.LayoutParams(
								(int) ((iconSize + 0) * scaledDensity),
								(int) ((iconSize + 6) * scaledDensity)));

						iconImageView.setPadding(0, (int) (3 * scaledDensity), 0,
								(int) (3 * scaledDensity));

					} else {
						iconImageView.setLayoutParams(new FrameLayout.LayoutParams(
								(int) ((iconSize + 0) * scaledDensity),
								(int) ((iconSize + 2) * scaledDensity)));

						iconImageView.setPadding(0, (int) (1 * scaledDensity), 0,
								(int) (1 * scaledDensity));
					}

					// 画像が0だったらリソース貼付なしとする
					if (mIconDataManager.getIconResource( iconString[i] )  != 0) {
						iconImageView.setImageResource( mIconDataManager.getIconResource( iconString[i] ) );
						iconImageView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);

					}

					// 1行目か2行目かを表示決定
					if (i < 2) {
						iconLayout_01.addView(iconImageView);
						iconLayout_02.setVisibility(View.GONE);
					} else {
						iconLayout_02.setVisibility(View.VISIBLE);
						iconLayout_02.addView(iconImageView);
					}

				}

				// メモ＋重要メモ配列
				LinearLayout messageLayout = (LinearLayout) convertView
						.findViewById(R.id.messageLayout);
				// Cleared so memday lines from a recycled row are not kept.
				messageLayout.removeAllViews();

				// メモッデー取得
				ArrayList<String[]> memdayString = mMemdaySQLiteManager
						.getMemdayData(displayYear, displayMonth, displayDay,
								mCalendarManager.getWeekday(displayYear, displayMonth, displayDay));

				// 表示
				for (int i = 0; i < memdayString.size(); i++) {

					// レイアウトの設定
					LinearLayout linearLayout = new LinearLayout(getContext());
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setGravity(Gravity.TOP| Gravity.LEFT);
					messageLayout.addView(linearLayout);

					ImageView iconImage = new ImageView(getContext());
					iconImage.setLayoutParams(new ViewGroup.LayoutParams(
							(int) (24 * scaledDensity), (int) (20 * scaledDensity)));

					// アイコンパディング（左右）
					iconImage.setPadding((int) (2*scaledDensity), 0, (int) (2*scaledDensity), 0);
					linearLayout.addView(iconImage);

					// アイコン設定
					iconImage.setImageResource(mIconDataManager
							.getIconResource(memdayString.get(i)[1]));
					iconImage.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);

					// テキストの設定
					TextView message = new TextView(getContext());
					message.setLayoutParams(new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					message.setGravity(Gravity.TOP| Gravity.LEFT);

					message.setTextSize(14);
					message.setTextColor(mColorManager.normalColor);
					// The message is display only: no input type and no focus.
					message.setRawInputType(InputType.TYPE_NULL);
					message.setFocusable(false);
					message.setText(memdayString.get(i)[0]);
					linearLayout.addView(message);

				}

				TextView memoText = (TextView) convertView.findViewById(R.id.memoText);
				memoText.setTextColor(mColorManager.normalColor);
				// Column 0 of the day's data row is the memo text.
				memoText.setText( dataString[ displayDay-1 ][0] );


			}

			return convertView;
		}

	}
}
