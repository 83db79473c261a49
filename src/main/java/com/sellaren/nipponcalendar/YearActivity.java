/*
 * Shows a six-month overview of the calendar as a 3-by-2 grid of month cells and lets the user
 * move through it by half-year or by year. onCreate reads the starting year and month from the
 * launching Intent and the skin settings from shared preferences, then builds the header and an
 * empty ViewAnimator before adding the first page. Each navigation (header buttons, flicks, menu,
 * date picker) updates the shared displayYear/displayMonth fields, adds a freshly built page
 * through getContentLayout and asks AnimationManager to switch with a direction code. Tapping a
 * month cell returns that year and month to the caller as the result and finishes.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Page layout and navigation state live in fields shared by the builder methods, so a page must be
 * built through getContentLayout, which resets the per-page fields before filling them.
 */
public class YearActivity extends Activity {
    // 前回データ
    private SharedPreferences defaultSP;
    /**
     * Skin colour and style keys read once in onCreate; colorDATA picks button and header
     * drawables and styleDATA picks the cell border type and line colour.
     */
    private String colorDATA, styleDATA;
    // 定数群
    private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
    /**
     * Minimum flick distance in dp; onCreate multiplies both values by scaledDensity, so they are
     * not final. With a density of 2.0, a swipe must cover 320 px.
     */
    private int FLICK_LENGTH_X = 160;
    private int FLICK_LENGTH_Y = 160;
    private final int topHeight = 40;
    private final int topLineHeight = 4;
    /**
     * Offset of the first weekday column, subtracted from each month's first weekday in
     * createDayLayout.
     */
    private int beginWeekID;
    // 画面表示用変数
    private LinearLayout wholeLayout;
    private LinearLayout wholeLinearLayout, monthLayout;
    /**
     * The three horizontal rows of the grid; each row holds two month cells and is recreated for
     * every page.
     */
    private LinearLayout[] columnLayout = new LinearLayout[3];
    private TextView dateTextView;
    private Button backButton;
    private FrameLayout adLayout;
    // 外部クラス用変数
    private CalendarManager mCalendarManager;
    private AnimationManager mAnimationManager;
    private ColorManager mColorManager;
    private float scaledDensity;
    // 画像アニメーション制御用変数
    private ViewAnimator mViewAnimator;
    private GestureDetector mGestureDetector;
    // 年・月カウント用変数
    private int displayYear, displayMonth, displayToday;
    /**
     * setMonth is the first month of the shown half-year (1 or 7) and id is the cell index 0 to 5.
     * Both are fields because the cell listeners read them while they are being constructed.
     */
    private int setMonth, id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトル非表示の設定
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // インテントを取得
        Intent intent = getIntent();
        // インテントから情報を取得
        displayYear = intent.getIntExtra("displayYear", 0);
        // A missing extra yields 0 for both values. The date picker later clamps a year below 1900
        // to 1900-01-01.
        displayMonth = intent.getIntExtra("displayMonth", 0);
        displayToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // 端末ごとに画像補完
        scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

        // 前回終了時データを取得
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");
        styleDATA = defaultSP.getString("SKIN_STYLE", "SIMPLE");

        // 各設定を行う
        FLICK_LENGTH_X = (int)(FLICK_LENGTH_X * scaledDensity);
        // The thresholds are scaled only here, once per activity instance, so scaling them again
        // elsewhere would compound.
        FLICK_LENGTH_Y = (int)(FLICK_LENGTH_Y * scaledDensity);

        // The managers and the detector must exist before setLayoutView and getContentLayout,
        // which read colours, era strings and the gesture detector.
        mAnimationManager = new AnimationManager();
        mColorManager = new ColorManager(getResources(), colorDATA);
        mCalendarManager = new CalendarManager();
        // The preference holds a weekday name, with SUNDAY as the default; CalendarManager turns
        // it into the numeric offset used by the grid.
        beginWeekID = mCalendarManager.getWeekID(defaultSP.getString("BEGIN_WEEK", "SUNDAY"));
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);

        // レイアウトを設定する
        setContentView(R.layout.activity_sub);
        // setLayoutView must run before getContentLayout, because it assigns adLayout and
        // mViewAnimator, which the first page build uses.
        setLayoutView();

        //ボタンのリスナーを設定
        SetButtonListener();

        // Adds the initial page; later navigation adds further pages to the same animator.
        mViewAnimator.addView(getContentLayout());

        // 広告インスタンス
        new AdManager(this, (AdView)findViewById(R.id.adView));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The animation speed is reapplied on every start, so a changed ANIME_DURATION preference
        // takes effect when the user returns to this screen.
        mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION", "NORMAL"));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // The item ids 0, 1 and 2 given here are the cases handled in onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        /**
         * add()メソッドの引数(group, id, order, name);
         * group:グループを定数で定義できる id:MenuID order:表示順
         */
        menu.add(0, 0,  0,"今月").setIcon(R.drawable.menu_today); //追加
        menu.add(1, 1,  0,"年指定").setIcon(R.drawable.menu_month); //追加
        menu.add(2, 2,  0,"戻る").setIcon(R.drawable.menu_back); //追加
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // 0 jumps to the current month, 1 opens the date picker and 2 closes the screen without
        // setting a result.
        switch(item.getItemId()){
            case 0:
                setThisMonth();
                return true;
            case 1:
                setDatePickerDialog();
                return true;
            case 2:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one full page for the current displayYear/displayMonth and replaces the
     * wholeLinearLayout field each time, so the field always refers to the newest page.
     */
    protected LinearLayout getContentLayout(){

        // メイン画面を設定する
        wholeLinearLayout = new LinearLayout(this);
        wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
        wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // The ad strip is recoloured on every page build so it matches the skin background.
        adLayout.setBackgroundColor(mColorManager.backgroundColor);

        // カレンダーレイアウトを作成する
        createMainLayout();

        return wholeLinearLayout;
    }

    /**
     * Builds the static part of the screen once: a weighted frame holding the ViewAnimator inside
     * R.id.ContentLayout, the header text, the header background and the ad container.
     */
    private void setLayoutView(){

        wholeLayout = new LinearLayout(this);
        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLayout.addView(frameLayout);

        mViewAnimator = new ViewAnimator(this);
        mViewAnimator.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        frameLayout.addView(mViewAnimator);

        // The animator is wrapped in a weight-1 FrameLayout so it fills the space left in the
        // vertical container.
        FrameLayout frame = (FrameLayout)findViewById(R.id.ContentLayout);
        frame.addView(wholeLayout);

        dateTextView = (TextView)findViewById(R.id.DateText);
        // The header shows the era name for the 1st of displayMonth, then the Western year with 年.
        // The other navigation methods rebuild this string the same way.
        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");
        dateTextView.setTextColor(mColorManager.normalColor);
        dateTextView.setTextSize(16);

        ConstraintLayout headLayout = (ConstraintLayout)findViewById(R.id.MenuLayout);
        headLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
        adLayout = (FrameLayout)findViewById(R.id.AdLayout);
    }

    // カレンダーのメインレイアウトを作成する関数
    private void createMainLayout(){

        /***** 日付表示部を作成 *****/

        LinearLayout mainLayout = new LinearLayout(this);
        // Weight 1 with height 0 lets the month grid take all remaining height of the page.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLinearLayout.addView(mainLayout);

        // Creates three equal-weight rows; the six month cells are then spread two per row.
        for(int i = 0; i < 3; i++){

            columnLayout[i] = new LinearLayout(this);
            columnLayout[i].setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
            columnLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.addView(columnLayout[i]);
        }

        // Loops over the field id, not a local variable, so each listener built below sees the
        // current cell index at construction time.
        for(id = 0; id < 6; id++){

            int DrawLineType = 0;

            // SIMPLE maps to a four-sided border (type 1) and SHADOW to a right and bottom shadow
            // (type 11). Any other style keeps type 0, which draws nothing.
            if(styleDATA.equals("SIMPLE")){

                DrawLineType = 1;
            }
            else if(styleDATA.equals("SHADOW")){

                DrawLineType = 11;
            }

            // カレンダーレイアウトを作成する
            FrameLayout partLayout = new FrameLayout(this);
            partLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
            partLayout.setPadding((int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity));
            // id / 2 places cells 0 and 1 in the first row, 2 and 3 in the second, and 4 and 5 in
            // the third.
            columnLayout[id / 2].addView(partLayout);

            // ボタンを作成する
            backButton = new Button(this);
            backButton.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            partLayout.addView(backButton);
            // ボタンリスナーを設定する
            backButton.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });

            // ボタンのリソースを設定する
            setButtonResource();

            // カレンダーの背景線を作成する
            LayoutView lineView = new LayoutView(this, getLineColorResource(), DrawLineType, scaledDensity);
            lineView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            partLayout.addView(lineView);

            // 表示レイアウトを作成する
            monthLayout = new LinearLayout(this);
            monthLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            monthLayout.setPadding(0, 0, 0, (int)(4 * scaledDensity));
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            partLayout.addView(monthLayout);

            // Chooses the half-year containing displayMonth. For example, displayMonth 9 gives
            // setMonth 7, so the cells show months 7 to 12, and displayMonth 4 shows months 1 to
            // 6.
            if(displayMonth >= 7){

                setMonth = 7;
            }
            else{

                setMonth = 1;
            }

            // 一ヶ月分の日付を作成する
            createDayLayout(displayYear, (setMonth + id), id);

            // ボタンの処理を記述
            backButton.setOnClickListener(new View.OnClickListener(){

                // These initialisers run when the listener object is created inside the loop, so
                // they capture this cell's year and month. Reading the fields in onClick instead
                // would see id after the loop had left it at 6.
                int year = displayYear;
                int month = setMonth + id;

                @Override
                public void onClick(View v){

                    // Returns the chosen month to the caller as an OK result rather than starting
                    // a new screen; the caller is expected to read displayYear and displayMonth
                    // from it.
                    Intent intent = new Intent(YearActivity.this, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);

                    // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set only on the result Intent; no
                    // activity is started with it here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                    intent.putExtra("displayYear", year);
                    intent.putExtra("displayMonth", month);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /***** 一ヶ月分の日付を作成する関数 *****/
    private void createDayLayout(int displayYear, int displayMonth, int ID){

        // 表示日数を取得する
        int dayCount = mCalendarManager.getMonthDays(displayYear, displayMonth);
        // 初期日付位置を取得する
        int beginDay = mCalendarManager.getWeekday(displayYear, displayMonth, 1) - beginWeekID;
        // 初期日付位置が0未満の場合ずらす
        if(beginDay < 0) beginDay += 7;
        // 日付インデックスを1に設定する
        int dateCount = 1;

        // 年月テキストレイアウトを作成する
        TextView DayText = new TextView(this);
        // Fills the monthLayout created in the current createMainLayout iteration with a month
        // title and a six-row by seven-column day grid. beginDay is the blank-cell count before
        // day 1: the first weekday minus beginWeekID, wrapped by adding 7 when it goes negative.
        DayText.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.2f));
        // 文字を中央寄せにする
        DayText.setGravity(Gravity.CENTER);
        DayText.setTextColor(mColorManager.normalColor);
        // フォントの大きさの設定
        DayText.setTextSize(14);
        monthLayout.addView(DayText);

        DayText.setText(String.valueOf(displayMonth) + "月");

        // Six rows are enough for any month, since 6 blank cells plus 31 days need only 37 of the
        // 42 slots.
        for(int h = 0; h < 6; h++){

            // 日付表示横レイアウトを作成する
            LinearLayout dayLayout = new LinearLayout(this);
            dayLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
            dayLayout.setOrientation(LinearLayout.HORIZONTAL);
            dayLayout.setPadding((int)(4 * scaledDensity), 0, (int)(4 * scaledDensity), 0);
            monthLayout.addView(dayLayout);

            for(int w = 0; w < 7; w++){

                // The holiday code is looked up for dateCount before the cell is known to be
                // filled. It is only used when the cell receives a date.
                int holiday = mCalendarManager.getHolidayNumber(displayYear, displayMonth, dateCount);

                // 日付表示レイヤーを作成する
                FrameLayout weekLayout = new FrameLayout(this);
                weekLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
                dayLayout.addView(weekLayout);

                // A slot is filled when it is past the leading blanks and before beginDay +
                // dayCount. For example, with beginDay 3 and 31 days, slots 3 to 33 get days 1 to
                // 31: row 0 columns 3 to 6, and the last day lands at row 4, column 5.
                if((h != 0 || w >= beginDay) && ((h * 7 + w) < (beginDay + dayCount))){

                    // 今日表示枠を作成する
                    FrameLayout futureLayout = new FrameLayout(this);
                    futureLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    weekLayout.addView(futureLayout);

                    // Calendar.MONTH counts from zero, hence the + 1 before comparing it with the
                    // 1-based displayMonth.
                    Calendar calendar = Calendar.getInstance();
                    int _year = calendar.get(Calendar.YEAR);
                    int _month = calendar.get(Calendar.MONTH) + 1;
                    int _day = calendar.get(Calendar.DAY_OF_MONTH);

                    // 今現在の日付を判断
                    if(_year == displayYear && _month == displayMonth && _day == dateCount){

                        // 今日の日付を表示する
                        FrameLayout nowLayout = new FrameLayout(this);
                        nowLayout.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        nowLayout.setPadding((int)(1 * scaledDensity), (int)(1 * scaledDensity), (int)(1 * scaledDensity), 0);
                        futureLayout.addView(nowLayout);

                        View nowView = new View(this);
                        nowView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        nowView.setBackgroundColor(mColorManager.nowDayColor);
                        nowLayout.addView(nowView);
                    }

                    // 日付表示レイヤーを作成する
                    TextView dateText = new TextView(this);
                    dateText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    dateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    dateText.setTextSize(14);
                    weekLayout.addView(dateText);

                    // 祝日を描画するレイヤーを作成する
                    LinearLayout ExtraLayout = new LinearLayout(this);
                    ExtraLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    ExtraLayout.setOrientation(LinearLayout.VERTICAL);
                    ExtraLayout.setGravity(Gravity.CENTER);
                    weekLayout.addView(ExtraLayout);

                    // 日付を描写する
                    dateText.setText(String.valueOf(dateCount));

                    // A holiday code of 1 colours the date as Saturday, and 2 or more as Sunday or
                    // a holiday; anything else uses the normal text colour.
                    if(holiday == 1){

                        // 土曜日の場合の処理
                        dateText.setTextColor(mColorManager.saturdayColor);
                    }
                    else if(holiday >= 2){

                        // 日曜日・祝日の場合の処理
                        dateText.setTextColor(mColorManager.holidayColor);
                    }
                    else{

                        // 通常日の場合の処理
                        dateText.setTextColor(mColorManager.normalColor);
                    }
                    // dateCount advances only for filled slots, so blank slots do not consume
                    // dates.
                    dateCount++;
                }
            }
        }
    }

    // ボタンのリソースを設定する関数
    private void setButtonResource(){

        // Picks the cell button drawable for the skin colour. An unrecognised colour leaves the
        // button with its default background.
        if(colorDATA.equals("BLACK")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_black);
        }
        else if(colorDATA.equals("WHITE")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_white);
        }
        else if(colorDATA.equals("GRAY")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_gray);
        }
        else if(colorDATA.equals("PINK")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_pink);
        }
        else if(colorDATA.equals("BLUE")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_blue);
        }
        else if(colorDATA.equals("ORANGE")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_orange);
        }
        else if(colorDATA.equals("GREEN")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_green);
        }
        else if(colorDATA.equals("PARPLE")){

            backButton.setBackgroundResource(R.drawable.day_simple_button_parple);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches outside the month buttons reach the same gesture detector, so a flick works
        // anywhere on the screen.
        return this.mGestureDetector.onTouchEvent(event);
    }

    private void setPrevYear(){

        // Steps back one year without going below 1900. At the limit the page is still rebuilt and
        // animated with the same year.
        if(displayYear > 1900) displayYear--;

        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");
        mViewAnimator.addView(getContentLayout());

        // Direction code 3 is used for the previous year; setDayJump reuses it for any backward
        // year jump.
        mAnimationManager.changeView(mViewAnimator, 3);
    }

    private void setNextYear(){

        if(displayYear != 2100) displayYear++;

        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");
        mViewAnimator.addView(getContentLayout());

        mAnimationManager.changeView(mViewAnimator, 1);
    }

    private void setLeftYear(){

        // Moves back one half-year. A month in January to June becomes the same month six later in
        // the previous year, so March 2020 becomes September 2019 and shows July to December 2019.
        // At 1900, nothing changes.
        if(displayMonth <= 6){
            if(displayYear != 1900){
                displayMonth += 6;
                displayYear--;
            }
        }
        else{

            // For example, October becomes April of the same year, which shows January to June.
            displayMonth -= 6;
        }

        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");

        mViewAnimator.addView(getContentLayout());
        mAnimationManager.changeView(mViewAnimator, 2);
    }

    private void setRightYear(){

        // Moves forward one half-year, mirroring setLeftYear. A month in July to December becomes
        // six earlier in the next year, except at 2100. An earlier month gains 6 within the same
        // year.
        if(displayMonth >= 7){
            if(displayYear != 2100){
                displayMonth -= 6;
                displayYear++;
            }
        }
        else{

            displayMonth += 6;
        }

        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");
        mViewAnimator.addView(getContentLayout());

        mAnimationManager.changeView(mViewAnimator, 0);
    }

    /**
     * If the shown year lies outside 1900 to 2100, such as 0 from a missing Intent extra, the view
     * first jumps to the nearest bound so the picker opens on a valid date.
     */
    public void setDatePickerDialog(){

        if(displayYear < 1900){

            setDayJump(1900, 1, 1);
        }
        else if(displayYear > 2100){

            setDayJump(2100, 12, 1);
        }

        // 日付設定ダイアログを設定する
        DatePickerDialog DateSettingDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day){

                        // DatePicker reports months from zero, so 1 is added to match the 1-based
                        // months used everywhere else.
                        setDayJump(year, month + 1, day);
                    }
                },
                displayYear,
                (displayMonth - 1),
                Math.min(displayToday, mCalendarManager.getMonthDays(displayYear, displayMonth))
        );

        // インスタンスを表示する
        DateSettingDialog.show();
    }

    /**
     * Picks an animation direction by comparing the target with the shown position, then switches
     * to the target. A later year uses 1 and an earlier year uses 3. Within the same year, (month
     * - 1) / 6 gives the half-year: 0 for January to June and 1 for July to December.
     */
    private void setDayJump(int year, int month, int day){

        int typeSet;

        if(displayYear < year){

            // 現在の日付よりも設定日付のほうが高い
            typeSet = 1;
        }
        else if(displayYear > year){

            // 現在の日付よりも設定日付のほうが低い
            typeSet = 3;
        }
        else{

            // For example, moving from April (half 0) to September (half 1) gives code 0, the same
            // code as setRightYear. The reverse gives 2, as in setLeftYear, and the same half
            // gives 3.
            if(((displayMonth - 1) / 6) < ((month - 1) / 6)){

                typeSet = 0;
            }
            else if(((displayMonth - 1) / 6) > ((month - 1) / 6)){

                typeSet = 2;
            }
            else{

                typeSet = 3;
            }
        }

        // The fields are updated before the rebuild, because getContentLayout and the header text
        // both read them.
        displayYear = year;
        displayMonth = month;

        mViewAnimator.addView(getContentLayout());
        mAnimationManager.changeView(mViewAnimator, typeSet);

        dateTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, 1) + " " + String.valueOf(displayYear) + "年");
    }

    // ボタンのリスナーを設定する関数
    private void SetButtonListener(){

        // The header previous and next buttons move by half a year, the same as horizontal flicks.
        Button PrevButton = (Button)findViewById(R.id.PrevButton);
        Button NextButton = (Button)findViewById(R.id.NextButton);

        // 前へボタンの処理を記述する
        PrevButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                setLeftYear();
            }});

        // 次へボタンの処理を記述する
        NextButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                setRightYear();
            }});
    }

    // 今月を表示する
    private void setThisMonth(){

        Calendar calender = Calendar.getInstance();
        // Jumps to today's year and month. The day argument is passed on but does not affect which
        // half-year is shown.
        setDayJump(calender.get(Calendar.YEAR), calender.get(Calendar.MONTH) + 1, calender.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shared by the activity and every month button. The larger of the two movement components
     * decides the axis, and that component must reach the scaled threshold.
     */
    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // 移動後の座標 - 移動前の座標 = 移動距離
            int distanceX = (int)(event2.getX() - event1.getX());
            int distanceY = (int)(event2.getY() - event1.getY());
            // A rightward swipe goes to the earlier half-year and a leftward swipe goes to the
            // later one.
            if(Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) >= FLICK_LENGTH_X) {

                if(distanceX >= FLICK_LENGTH_X) {

                    // 右向きのフリック処理
                    setLeftYear();
                }
                else{

                    // 左向きのフリック処理
                    setRightYear();
                }
            }
            else if(Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) >= FLICK_LENGTH_Y) {

                // A downward swipe goes to the previous year and an upward swipe goes to the next
                // one.
                if(distanceY >= FLICK_LENGTH_Y) {

                    // 下向きのフリック処理
                    setPrevYear();
                }
                else{

                    // 上向きのフリック処理
                    setNextYear();
                }
            }
            // Returns the base listener's result, not whether a flick was handled.
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    };

    // 枠線用View
    private class LayoutView extends View{

        private int color;
        private int type;
        private float scaledDensity;

        /**
         * Stores the colour, border type and density so onDraw can paint the cell frame at the
         * view's current size.
         */
        public LayoutView(Context context, int color, int type, float scaledDensity){

            super(context);
            this.color = color;
            this.type = type;
            this.scaledDensity = scaledDensity;
        }

        @Override
        public void onDraw(Canvas canvas){

            super.onDraw(canvas);
            // Uses the live width and height on each draw, so the frame follows any later layout
            // size changes.
            setDrawCanvas(canvas, color, type, this.getWidth(), this.getHeight(), scaledDensity);
        }
    }

    /**
     * Draws the decoration for one month cell. Type 0 draws nothing, type 1 draws a one-pixel
     * frame and type 11 draws a right and bottom shadow.
     */
    private void setDrawCanvas(Canvas canvas, int ColorID, int Type, int width, int height, float scale){

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(ColorID);
        paint.setStrokeWidth(1);

        switch(Type){

            case 0:

                break;
            // The lines use width - 1 and height - 1 so the right and bottom edges fall on the
            // last pixel inside the view.
            case 1:

                // 上の枠線
                canvas.drawLine(0, 0, width - 1, 0, paint);
                // 下の枠線
                canvas.drawLine(0, height - 1, width - 1, height - 1, paint);
                // 左の枠線
                canvas.drawLine(0, 0, 0, height - 1, paint);
                // 右の枠線
                canvas.drawLine(width - 1, 0, width - 1, height - 1, paint);

                break;
            case 11:

                paint.setStrokeWidth(2 * scale);

                // 右下に外線を引くことで影を作る
                // 右の影線
                canvas.drawLine(width - (2 * scale), 3 * scale, width - (2 * scale), height - (2 * scale), paint);
                // 下の影線
                canvas.drawLine(3 * scale, height - (2 * scale), width - (2 * scale), height - (2 * scale), paint);
        }
    }

    // 線の背景色を取得する関数
    private int getLineColorResource(){

        // Returns the line colour matching the style; an unknown style returns 0, which goes with
        // DrawLineType 0, where nothing is drawn.
        int LineColor = 0;

        if(styleDATA.equals("SIMPLE")){

            LineColor = mColorManager.backgroundLineColor;
        }
        else if(styleDATA.equals("SHADOW")){

            LineColor = mColorManager.backgroundShadowColor;
        }
        return LineColor;
    }
}
