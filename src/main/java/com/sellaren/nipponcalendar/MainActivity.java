/*
 * Runs the main month-calendar screen: it holds the shown year, month and display item, rebuilds
 * the month grid through MonthLayout into a ViewAnimator, and has AnimationManager animate each
 * change. Horizontal flings step months, vertical flings cycle the display item through the kinds
 * enabled in preferences, and day-button taps open DayActivity. A menu button and the options menu
 * offer the same six actions, which change state here or start the year, list or option screens
 * for a result that updates year and month and rebuilds the grid. The display item is read in
 * onStart and saved in onStop.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MainActivity extends Activity implements ItemDialogUtility.Listener {

    /**
     * Vertical root built in setLayoutView; its background is recoloured on every grid rebuild to
     * match the month's colour scheme.
     */
    private LinearLayout wholeLayout;
    /**
     * Every grid rebuild adds a new month view here, and AnimationManager switches to it; onStart
     * and onActivityResult empty it first.
     */
    private ViewAnimator mViewAnimator;
    private FrameLayout adLayout;

    /**
     * Month is 1-based (1 to 12). displayToday is the day of month captured once in onCreate and
     * is passed to every rebuild, the date picker and the widget day jump.
     */
    private int displayYear, displayMonth, displayToday;

    private final int           MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
    private       GestureDetector mGestureDetector;

    /**
     * Flick thresholds start in density-independent units and are scaled to pixels once in
     * onCreate.
     */
    private int FLICK_LENGTH_X = 60;
    private int FLICK_LENGTH_Y = 60;

    /**
     * Grid cell used by the single-tap path; both are reset to 0 after every tap or fling.
     */
    private int touchBottun_X = 0;
    private int touchBottun_Y = 0;
    /**
     * Scratch copies of the loop indices in setBasicLayout, read by each click listener as it is
     * created.
     */
    private int setX = 0;
    private int setY = 0;
    private boolean touchFlag = false;
    /**
     * bootFlag makes onStart build the grid only once per activity instance; startWidget records a
     * widget launch until the first rebuild uses it.
     */
    private boolean bootFlag = false;
    private boolean startWidget = false;

    /**
     * Request codes for startActivityForResult; onActivityResult reads year and month back only
     * for SHOW_CALENDAR.
     */
    private static final int SHOW_CALENDAR = 0;
    private static final int SHOW_PREFERENCE = 1;

    /**
     * Static so that the toast shown last can be cancelled before the next one, even across
     * activity instances.
     */
    private static Toast my_toast;

    //メニューダイアログ
    private static final ItemDialogUtility.ListItem[] items = {
            new ItemDialogUtility.ListItem("今月",R.drawable.ic_baseline_today_24),
            new ItemDialogUtility.ListItem("年間カレンダー", R.drawable.ic_baseline_calendar_view_day_24),
            new ItemDialogUtility.ListItem("リストカレンダー", R.drawable.ic_baseline_list_alt_24),
            new ItemDialogUtility.ListItem("月を指定", R.drawable.ic_baseline_calendar_today_24),
            new ItemDialogUtility.ListItem("表示項目の切り替え", R.drawable.ic_baseline_format_list_bulleted_24),
            new ItemDialogUtility.ListItem("設定", R.drawable.ic_baseline_settings_24),
    };

    /**
     * Created in onStart, not onCreate, so setBasicLayout must never run before the first onStart.
     */
    private MonthLayout        mMonthLayout;
    private AnimationManager mAnimationManager;

    private SharedPreferences defaultSP;
    private SharedPreferences.Editor defaultEditor;

    /**
     * One of NONE, HOLIDAY, ROKUYO, MOON, ICON, ICON_MEMO, ICON_MEMDAY; the cycling, toast and
     * dialog code all compare against these exact strings.
     */
    private String itemString;  //現在表示してある情報

    private float scaledDensity;

    /**
     * Used by getVersionCode to reach the package manager.
     */
    public Context context=MainActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView below, or the window request
        // is rejected.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //インスタンス化
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the activity's lifetime; checkVersion and onStop stage changes in
        // it and commit them.
        defaultEditor = defaultSP.edit();
        //今日の日付を取得
        final Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added to keep displayMonth in the 1 to 12 range
        // used everywhere else.
        displayYear = instance.get(Calendar.YEAR);
        displayMonth = (instance.get(Calendar.MONTH) + 1);
        displayToday = instance.get(Calendar.DATE);
        //Px変換用のscaledDensity取得
        scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        //バージョン確認
        checkVersion();

        // GestureDetectorをインスタンス化
        mGestureDetector   = new GestureDetector(this, simpleOnGestureListener);
        // setLayoutView must follow this call, because it looks up ContentLayout and AdLayout in
        // the inflated layout.
        setContentView(R.layout.activity_main);

        //レイアウト準備
        setLayoutView();

        //フリックの長さ設定
        FLICK_LENGTH_X *= scaledDensity;
        // The int *= float compound assignment truncates; with scaledDensity 2.625, 60 becomes
        // 157.5 and is stored as 157 pixels.
        FLICK_LENGTH_Y *= scaledDensity;

        //ウィジェットから起動か
        final Intent intent = getIntent();
        // A widget launch makes the first setBasicLayout open the screen chosen by the
        // WIDGET_START preference.
        startWidget = intent.getBooleanExtra("startWidget",false);

        //アニメーション設定
        mAnimationManager = new AnimationManager();

        //メニューを開く
        findViewById(R.id.MenuButton).setOnClickListener(v -> touchMenuButton());

        //広告
        new AdManager(this,(AdView) findViewById(R.id.adView));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Only delegates to the superclass.
        super.onWindowFocusChanged(hasFocus);
    }

    //アプリを再表示させる
    @Override
    public void onStart(){
        super.onStart();
        // The animation speed and display item are reread on every start so that changes made in
        // other screens take effect.
        mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION","NORMAL"));
        //表示項目を切り替え
        itemString = defaultSP.getString("SET_ITEM", "HOLIDAY");

        //カレンダーが表示されていない場合の処理
        if (!bootFlag) {
            // The first start after creation discards any views and builds a fresh MonthLayout;
            // later starts keep the existing grid and only refresh the settings above.
            mViewAnimator.removeAllViews();
            mMonthLayout = new MonthLayout(this, scaledDensity);
            setBasicLayout();
            bootFlag = true;
        }
    }

    //アプリを停止させる
    @Override
    public void onStop() {
        // The current display item is saved so that the next onStart restores it; commit writes
        // synchronously, so the value is stored before the activity stops.
        super.onStop();
        //表示項目保存
        defaultEditor.putString("SET_ITEM", itemString);
        //更新した設定を保存する
        defaultEditor.commit();
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns change nothing, so the grid is not rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SHOW_CALENDAR:
                    // The current year and month are the defaults, so a result without the extras
                    // keeps the month now shown.
                    displayYear = data.getIntExtra("displayYear", this.displayYear);
                    displayMonth = data.getIntExtra("displayMonth", this.displayMonth);
                    break;
                //設定画面からのリザルトでは表示更新のみ
                case SHOW_PREFERENCE:
                    // The settings screen returns no data; the shared refresh below rereads what
                    // it may have changed.
                    break;
            }
            //アニメ設定読み込み
            mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION","NORMAL"));
            //表示項目を取得
            itemString = defaultSP.getString("SET_ITEM", "HOLIDAY");
            //表示更新
            mViewAnimator.removeAllViews();
            // The rebuild after a result is not followed by changeView, so no transition animation
            // is requested.
            setBasicLayout();
        }
    }

    //メニュー
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 0 to 5 match the switch in onOptionsItemSelected and the positions handled in
        // onClickItem.
        menu.add(0, 0, 0, "今月").setIcon(R.drawable.menu_today);
        menu.add(1, 1, 0, "年間表示").setIcon(R.drawable.menu_year);
        menu.add(2, 2, 0, "リスト表示").setIcon(R.drawable.menu_list);
        menu.add(3, 3, 0, "月指定").setIcon(R.drawable.menu_month);
        menu.add(4, 4, 0, "項目切替").setIcon(R.drawable.menu_item);
        menu.add(5, 5, 0, "設定").setIcon(R.drawable.menu_preference);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //選択メニューごとの処理
        switch (item.getItemId()) {
            //今月
            case 0:
                // Each case repeats the matching position in onClickItem, so the options menu and
                // the menu button behave the same.
                setThisMonth();
                return true;
            //年間カレンダー
            case 1:
                Intent intent01 = new Intent(this, YearActivity.class);
                intent01.putExtra("displayYear", this.displayYear);
                intent01.putExtra("displayMonth", this.displayMonth);
                intent01.setAction(Intent.ACTION_VIEW);
                // Year and month go out as extras and may come back through onActivityResult under
                // SHOW_CALENDAR.
                startActivityForResult(intent01, SHOW_CALENDAR);
                return true;
            //リストカレンダー
            case 2:
                Intent intent02 = new Intent(this, ListCalendarActivity.class);
                intent02.putExtra("displayYear", this.displayYear);
                intent02.putExtra("displayMonth", this.displayMonth);
                intent02.setAction(Intent.ACTION_VIEW);
                startActivityForResult(intent02, SHOW_CALENDAR);
                return true;
            //月指定
            case 3:
                setDatePickerDialog();
                return true;
            //カレンダーの表示データの切替
            case 4:
                setItemDialog();
                return true;
            //設定
            case 5:
                Intent intent05 = new Intent(this, OptionActivity.class);
                intent05.setAction(Intent.ACTION_VIEW);
                startActivityForResult(intent05, SHOW_PREFERENCE);
                return true;
        }
        // Unknown ids fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Touches on the activity background go to the gesture detector; touches on day buttons
        // are routed there by setBasicLayout.
        return mGestureDetector.onTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //タッチされた日付が'0'でない、かつtouchFlagがTrueの時
            if (mMonthLayout.setDay[touchBottun_Y][touchBottun_X]>0 && touchFlag) {
                Intent intent = new Intent(MainActivity.this, DayActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("displayYear", displayYear);
                intent.putExtra("displayMonth", displayMonth);
                intent.putExtra("displayDay", mMonthLayout.setDay[touchBottun_Y][touchBottun_X]);
                startActivityForResult(intent, SHOW_CALENDAR);
            }
            // Tap state is cleared every time so the next gesture starts from cell (0,0) with the
            // flag off.
            touchBottun_X = 0;
            touchBottun_Y = 0;
            touchFlag = false;
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            // Screen y grows downward, so a positive diff_y is a downward swipe and a positive
            // diff_x a rightward swipe.
            int diff_x = (int) (moveEvent.getX() - downEvent.getX());
            int diff_y = (int) (moveEvent.getY() - downEvent.getY());

            // Horizontal wins only when it is the larger movement and reaches the threshold; with
            // a threshold of 120, dx 150 and dy 40 step the month, while dx 150 and dy 200 are
            // treated as vertical.
            if ((Math.abs(diff_x) > Math.abs(diff_y)) && (Math.abs(diff_x) >= FLICK_LENGTH_X)) {
                // A rightward swipe shows the previous month and a leftward one the next month.
                if (diff_x >= FLICK_LENGTH_X)
                    setPrevMonth();
                else
                    setNextMonth();
            } else if (Math.abs(diff_y) >= FLICK_LENGTH_Y) {
                // A downward swipe steps the display item backwards and animates with code 3; an
                // upward swipe steps it forwards with code 1.
                if (diff_y >= FLICK_LENGTH_Y) {
                    //＊＊先表示項目変更＊＊
                    prevItem();
                    //更新した項目を表示
                    showSelectView();
                    // The toast is shown first, then a grid for the new item is added and animated
                    // into view.
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 3);
                } else {
                    //＊＊先表示項目変更＊＊
                    nextItem();
                    //更新した項目を表示
                    showSelectView();
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 1);
                }
            }
            // Fling state is cleared the same way as after a tap.
            touchBottun_X = 0;
            touchBottun_Y = 0;
            touchFlag = false;
            return super.onFling(downEvent, moveEvent, velocityX, velocityY);
        }
    };

    /**
     * Steps one month back, wrapping January to December of the previous year, e.g. 2024/1 becomes
     * 2023/12; at 1900/1 the month stays put but the grid is still rebuilt and animated with code
     * 2.
     */
    private void setPrevMonth() {
        //1900/1月を最小にしておく
        if ((displayYear != 1900)||(displayMonth != 1)) {
            if (displayMonth == 1) {
                displayYear--;
                displayMonth = 12;
            } else displayMonth--;
        }
        setBasicLayout();
        mAnimationManager.changeView(mViewAnimator, 2);
    }

    /**
     * Steps one month forward, wrapping December to January, e.g. 2023/12 becomes 2024/1; at
     * 2100/12 it stays, and the rebuild animates with code 0.
     */
    private void setNextMonth() {
        //2100/12月を最大にしておく
        if ((displayYear != 2100)||(displayMonth != 12)) {
            if (displayMonth == 12) {
                displayYear++;
                displayMonth = 1;
            } else {
                displayMonth++;
            }
        }
        setBasicLayout();
        mAnimationManager.changeView(mViewAnimator, 0);
    }

    //今月ボタンが押されたとき
    private void setThisMonth() {
        // Reads the current date anew rather than using displayToday, so the jump is right even if
        // the day changed while the app was open.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH)+1;
        int nowDay = calendar.get(Calendar.DATE);
        setDayJump(nowYear,nowMonth,nowDay);
    }

    //指定した年月へのジャンプ
    private void setDayJump(int jumpYear, int jumpMonth, int jumpDay){
        // Animation code follows direction: 0 for a later month as in setNextMonth, 2 for an
        // earlier one as in setPrevMonth, 3 when year and month are unchanged. For example,
        // showing 2024/3 and jumping to 2023/12 gives 2.
        int calledAnime;
        //昔のカレンダー→新しいカレンダー の時
        if (
                (displayYear < jumpYear)  //今の年数　＜　新しい年数
                        || ((displayYear == jumpYear)&&(displayMonth < jumpMonth))  //今の年数 = 新しい年数　かつ　今の月　＜　新しい月
        ) {
            // A later year, or the same year with a later month, counts as moving forward.
            calledAnime = 0; //次月送りと同じアニメーションにする
        }
        //新しいカレンダー→昔のカレンダー の時
        else if ((displayYear > jumpYear)
                || ((displayYear == jumpYear)&&(displayMonth > jumpMonth))
        ) {
            calledAnime = 2; //前月送りと同じアニメーションにする
        }
        //同じカレンダー
        else {
            calledAnime = 3;
        }
        //年月をデータ上で更新
        displayYear = jumpYear;
        // Only year and month are stored; the day passed in does not change displayToday.
        displayMonth = jumpMonth;
        //レイアウト更新
        setBasicLayout();
        //アニメーション発動
        mAnimationManager.changeView(mViewAnimator, calledAnime);
    }
    //項目送り（上フリック）
    private void nextItem() {
        //すべてが設定OFFの場合⇒NONE固定
        if(!defaultSP.getBoolean("HOLIDAY_CHECK",true)
                && !defaultSP.getBoolean("ROKUYO_CHECK",true) && !defaultSP.getBoolean("MOON_CHECK",true)
                && !defaultSP.getBoolean("ICON_CHECK",true) && !defaultSP.getBoolean("ICON_MEMO_CHECK",false)
                && !defaultSP.getBoolean("ICON_MEMDAY_CHECK",false) && !defaultSP.getBoolean("NONE_CHECK",false))
            itemString = "NONE";
        //すべてが設定OFFでない場合
        else
            while(true){
                //NONEなら
                if (itemString.equals("NONE")) {
                    // Forward cycle order is NONE, HOLIDAY, ROKUYO, MOON, ICON, ICON_MEMO,
                    // ICON_MEMDAY and back to NONE. Each step moves on, then stops only if that
                    // item's preference is on, so disabled items are skipped. The first four
                    // default to on and the last three to off, matching the defaults in the
                    // all-off test above. For example, from MOON with ICON and ICON_MEMO off but
                    // ICON_MEMDAY on, the result is ICON_MEMDAY.
                    itemString = "HOLIDAY";
                    if (defaultSP.getBoolean("HOLIDAY_CHECK", true)) break;
                }
                //休日なら
                else if (itemString.equals("HOLIDAY")) {
                    itemString = "ROKUYO";
                    if (defaultSP.getBoolean("ROKUYO_CHECK",true)) break;
                }
                //六曜なら
                else if ((itemString.equals("ROKUYO"))) {
                    itemString = "MOON";
                    if (defaultSP.getBoolean("MOON_CHECK",true)) break;
                }
                //月齢なら
                else if (itemString.equals("MOON")) {
                    itemString = "ICON";
                    if (defaultSP.getBoolean("ICON_CHECK",true)) break;
                }
                //ICONなら
                else if (itemString.equals("ICON")) {
                    itemString = "ICON_MEMO";
                    if (defaultSP.getBoolean("ICON_MEMO_CHECK",false)) break;
                }
                //ICON_MEMOなら
                else if (itemString.equals("ICON_MEMO")) {
                    itemString = "ICON_MEMDAY";
                    if (defaultSP.getBoolean("ICON_MEMDAY_CHECK",false)) break;
                }
                //ICON_MEMDAYなら
                else if (itemString.equals("ICON_MEMDAY")) {
                    itemString = "NONE";
                    // The all-off test before the loop ensures at least one item can stop the
                    // cycle.
                    if (defaultSP.getBoolean("NONE_CHECK",false)) break;
                }//設定ONの項目が見つかるまで繰り返す
            }
    }
    //項目送り（下フリック）
    private void prevItem() {
        //すべてが設定OFFの場合⇒NONE固定
        if(!defaultSP.getBoolean("HOLIDAY_CHECK",true)
                && !defaultSP.getBoolean("ROKUYO_CHECK",true) && !defaultSP.getBoolean("MOON_CHECK",true)
                && !defaultSP.getBoolean("ICON_CHECK",true) && !defaultSP.getBoolean("ICON_MEMO_CHECK",false)
                && !defaultSP.getBoolean("ICON_MEMDAY_CHECK",false) && !defaultSP.getBoolean("NONE_CHECK",false))
            itemString = "NONE";
        //すべてが設定OFFでない場合
        else
            while(true){
                //NONEなら
                if (itemString.equals("NONE")) {
                    // Backward cycle is the exact reverse of nextItem, with the same defaults, so
                    // one down swipe undoes one up swipe when the enabled items are unchanged. For
                    // example, from HOLIDAY with NONE off and ICON_MEMDAY on, the result is
                    // ICON_MEMDAY.
                    itemString = "ICON_MEMDAY";
                    if (defaultSP.getBoolean("ICON_MEMDAY_CHECK", false)) break;
                }
                //休日なら
                else if (itemString.equals("HOLIDAY")) {
                    itemString = "NONE";
                    if (defaultSP.getBoolean("NONE_CHECK",false)) break;
                }
                //六曜なら
                else if ((itemString.equals("ROKUYO"))) {
                    itemString = "HOLIDAY";
                    if (defaultSP.getBoolean("HOLIDAY_CHECK",true)) break;
                }
                //月齢なら
                else if (itemString.equals("MOON")) {
                    itemString = "ROKUYO";
                    if (defaultSP.getBoolean("ROKUYO_CHECK",true)) break;
                }
                //ICONなら
                else if (itemString.equals("ICON")) {
                    itemString = "MOON";
                    if (defaultSP.getBoolean("MOON_CHECK",true)) break;
                }
                //ICON_MEMOなら
                else if (itemString.equals("ICON_MEMO")) {
                    itemString = "ICON";
                    if (defaultSP.getBoolean("ICON_CHECK",true)) break;
                }
                //ICON_MEMDAYなら
                else if (itemString.equals("ICON_MEMDAY")) {
                    itemString = "ICON_MEMO";
                    if (defaultSP.getBoolean("ICON_MEMO_CHECK",false)) break;
                }//設定ONの項目が見つかるまで繰り返す
            }
    }

    //項目のフリックで表示を切り替えによる表示切替
    private void showSelectView(){
        //item_viewがVISIBLEの設定なら
        if (defaultSP.getString("ITEM_VIEW","INVISIBLE").equals("VISIBLE")) {
            // The earlier toast is cancelled so that rapid swipes show only the latest item name
            // rather than a queue.
            if (my_toast != null) my_toast.cancel();
            if (itemString.equals("NONE")) my_toast = Toast.makeText(getBaseContext(), "日付のみ", Toast.LENGTH_SHORT);
            else if (itemString.equals("HOLIDAY")) my_toast = Toast.makeText(getBaseContext(), "祝日", Toast.LENGTH_SHORT);
            else if (itemString.equals("ROKUYO")) my_toast = Toast.makeText(getBaseContext(), "六曜", Toast.LENGTH_SHORT);
            else if (itemString.equals("MOON")) my_toast = Toast.makeText(getBaseContext(), "月齢", Toast.LENGTH_SHORT);
            else if (itemString.equals("ICON")) my_toast = Toast.makeText(getBaseContext(), "メモ・記念日アイコン", Toast.LENGTH_SHORT);
            else if (itemString.equals("ICON_MEMO")) my_toast = Toast.makeText(getBaseContext(), "メモアイコン", Toast.LENGTH_SHORT);
            else if (itemString.equals("ICON_MEMDAY")) my_toast = Toast.makeText(getBaseContext(), "記念日アイコン", Toast.LENGTH_SHORT);
            // Each of the seven known item strings assigns a toast before this call.
            my_toast.show();
        }
    }

    //表示レイアウト更新
    private void setBasicLayout() {
        // Builds the month from the shared fields; the background colour of the new layout is then
        // applied to the root and the ad area so they match.
        mMonthLayout.newMonthLayout(displayYear,displayMonth,displayToday,itemString);
        wholeLayout.setBackgroundColor(mMonthLayout.mColorManager.backgroundColor);
        adLayout.setBackgroundColor(mMonthLayout.mColorManager.backgroundColor);
        //＊＊＊＊メインレイアウトを描画＊＊＊＊
        mViewAnimator.addView(mMonthLayout.getLayout(), new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        //ボタンのGesture設定＋クリック設定
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 7; x++) {
                //Gestureを可能にする
                if (mMonthLayout.rowDayButton[y][x] != null) {
                    // Forwarding button touches to the gesture detector lets flings that start on
                    // a day button still change the month or item.
                    mMonthLayout.rowDayButton[y][x].setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                }
                //onClickでボタン設定する
                if (mMonthLayout.rowDayButton[y][x] != null) {
                    // Copied into fields so the anonymous listener's own x and y hold this cell,
                    // fixed at the moment the listener is created.
                    setX = x;
                    setY = y;
                    mMonthLayout.rowDayButton[y][x].setOnClickListener(new View.OnClickListener() {
                        private int x = setX;
                        private int y = setY;

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, DayActivity.class);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.putExtra("displayYear", displayYear);
                            intent.putExtra("displayMonth", displayMonth);
                            // The day is read from setDay when clicked, so the listener reports
                            // the current grid's date for this cell.
                            intent.putExtra("displayDay", mMonthLayout.setDay[y][x]);
                            startActivityForResult(intent, SHOW_CALENDAR);
                        }
                    });
                }
            }
        }
        // WIDGET_START chooses DAY, YEAR or LIST; any other value, including the default NORMAL,
        // stays on the month grid.
        String startPreference = defaultSP.getString("WIDGET_START", "NORMAL");
        if(startWidget) {
            if(startPreference.equals("DAY")) {
                Intent intent = new Intent(MainActivity.this, DayActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("displayYear", displayYear);
                intent.putExtra("displayMonth", displayMonth);
                // The widget day jump opens today's day number within the month being shown.
                intent.putExtra("displayDay", displayToday);
                startActivityForResult(intent, SHOW_CALENDAR);
            }
            else if(startPreference.equals("YEAR")) {
                Intent intent01 = new Intent(this, YearActivity.class);
                intent01.setAction(Intent.ACTION_VIEW);
                intent01.putExtra("displayYear", displayYear);
                intent01.putExtra("displayMonth", displayMonth);
                startActivityForResult(intent01, SHOW_CALENDAR);
            }
            else if(startPreference.equals("LIST")) {
                Intent intent02 = new Intent(this, ListCalendarActivity.class);
                intent02.setAction(Intent.ACTION_VIEW);
                intent02.putExtra("displayYear", displayYear);
                intent02.putExtra("displayMonth", displayMonth);
                startActivityForResult(intent02, SHOW_CALENDAR);            }
            // Cleared after the first rebuild, so later rebuilds from swipes or results do not
            // reopen the screen.
            startWidget = false;
        }
    }

    //どの情報を表示するかを切り替えるダイアログ
    private void setItemDialog(){
        // Positions 0 to 6 map to HOLIDAY, ROKUYO, MOON, ICON, ICON_MEMO, ICON_MEMDAY, NONE in the
        // switch below, which is not the swipe cycle order.
        final String items[] = {"祝日","六曜","月齢","メモ・記念日アイコン","メモアイコン","記念日アイコン","日付のみ"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("表示項目の設定");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int changeItem) {
                // The index of the item shown before the choice decides the animation direction;
                // an unmatched string leaves it at 0.
                int previousItem = 0;
                if(itemString.equals("HOLIDAY"))
                    previousItem = 0;
                else if(itemString.equals("ROKUYO"))
                    previousItem = 1;
                else if(itemString.equals("MOON"))
                    previousItem = 2;
                else if(itemString.equals("ICON"))
                    previousItem = 3;
                else if(itemString.equals("ICON_MEMO"))
                    previousItem = 4;
                else if(itemString.equals("ICON_MEMDAY"))
                    previousItem = 5;
                else if(itemString.equals("NONE"))
                    previousItem = 6;

                switch (changeItem) {
                    case 0:
                        itemString = "HOLIDAY";
                        break;
                    case 1:
                        itemString = "ROKUYO";
                        break;
                    case 2:
                        itemString = "MOON";
                        break;
                    case 3:
                        itemString = "ICON";
                        break;
                    case 4:
                        itemString = "ICON_MEMO";
                        break;
                    case 5:
                        itemString = "ICON_MEMDAY";
                        break;
                    case 6:
                        itemString = "NONE";
                        break;
                }
                //「祝日」⇒「メモアイコン」
                if(previousItem==0&&changeItem==4){
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 3);
                }
                //「メモアイコン」⇒「祝日」
                else if(previousItem==4&&changeItem==0){
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 1);
                }
                //その他通常時は選択された順番で判定
                else if (changeItem > previousItem) {
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 1);
                } else if (changeItem <= previousItem) {
                    setBasicLayout();
                    mAnimationManager.changeView(mViewAnimator, 3);
                }
                // The toast appears after the new grid is in place and only if ITEM_VIEW is
                // VISIBLE.
                showSelectView();
            }
        });
        // show() builds the dialog again, so the create() result is not what is displayed.
        builder.create();
        builder.show();
    }

    //月を指定するダイアログ
    public void setDatePickerDialog() {
        //1900年1月以前の場合補完
        if(displayYear < 1900) setDayJump(1900,1,1);
        //2100年12月以降の場合補完
        else if(displayYear > 2100) setDayJump(2100,12,1);
        //DatePickerDialogのインスタンス生成（第2引数がDatePickerDialogに設定されるイベントリスナーとなる）
        DatePickerDialog dpd = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int setYear, int setMonth, int setDayOfMonth) {
                        // The picker reports a 0-based month, so one is added back before the
                        // jump.
                        setDayJump(setYear,setMonth + 1,setDayOfMonth);
                    }
                },
                displayYear, displayMonth - 1, Math.min(displayToday, new CalendarManager().getMonthDays(displayYear, displayMonth))
        );
        //DatePickerDialogを表示させる
        dpd.show();
    }

    // バージョン情報が保存されていなければデータクリア
    private void checkVersion() {
        // Preferences holding neither a float VERSION nor an int VERSION_CODE are wiped, while a
        // float VERSION key alone is removed. Both changes are only staged in the editor until a
        // commit.
        if(defaultSP.getFloat("VERSION",0)==0&&defaultSP.getInt("VERSION_CODE",0)==0)
            defaultEditor.clear();
        else if(defaultSP.getFloat("VERSION",0)!=0)
            defaultEditor.remove("VERSION");
        int version = 0;
        try {
            version = getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, the stored version code becomes 1.
            version = 1;
        }
        // The commit here also applies any clear or remove staged above; Android applies clear
        // before the puts, so the new VERSION_CODE survives. If the code is unchanged, staged
        // changes wait for the commit in onStop.
        if(defaultSP.getInt("VERSION_CODE",0) != version) {
            defaultEditor.putInt("VERSION_CODE",version);
            defaultEditor.commit();
        }
    }
    // versionCode取得
    private int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // From API 28 the long version code is read and narrowed to int; older systems use the int
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return (int)pi.getLongVersionCode();
        }
        else {
            return pi.versionCode;
        }
    }

    //レイアウト設定
    private void setLayoutView(){
        wholeLayout = new LinearLayout(this);
        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);

        //wholeLayoutに入れるlayout。
        FrameLayout layout = new FrameLayout(this);
        // A height of 0 with weight 1 makes this frame take all vertical space left in the root.
        layout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);

        //layoutにviewAnimatorを追加
        wholeLayout.addView(layout);
        mViewAnimator = new ViewAnimator(this);//ViewAnimatorの設定
        mViewAnimator.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        layout.addView(mViewAnimator);
        //contentLayoutにwholeLayoutを追加
        FrameLayout contentLayout = (FrameLayout)findViewById(R.id.ContentLayout);
        // The built hierarchy is attached inside the inflated ContentLayout, so ViewAnimator fills
        // the calendar area.
        contentLayout.addView(wholeLayout);
        //AdLayoutをフィールドに代入
        adLayout = (FrameLayout)findViewById(R.id.AdLayout);
    }

    private void touchMenuButton(){
        // This activity is the listener, so a choice returns through onClickItem with its index in
        // items.
        ItemDialogUtility.show(this,this,"メニュー",items);
    }

    @Override
    public void onClickItem(int position) {
        // Positions follow the order of the items array and match the options-menu ids 0 to 5.
        switch (position) {
            //今月
            case 0:
                setThisMonth();
                break;
            //年間カレンダー
            case 1:
                Intent intent01 = new Intent(this, YearActivity.class);
                intent01.putExtra("displayYear", this.displayYear);
                intent01.putExtra("displayMonth", this.displayMonth);
                intent01.setAction(Intent.ACTION_VIEW);
                startActivityForResult(intent01, SHOW_CALENDAR);
                break;
            //リストカレンダー
            case 2:
                Intent intent02 = new Intent(this, ListCalendarActivity.class);
                intent02.putExtra("displayYear", this.displayYear);
                intent02.putExtra("displayMonth", this.displayMonth);
                intent02.setAction(Intent.ACTION_VIEW);
                startActivityForResult(intent02, SHOW_CALENDAR);
                break;
            //月指定
            case 3:
                setDatePickerDialog();
                break;
            //カレンダーの表示データの切替
            case 4:
                setItemDialog();
                break;
            //設定
            case 5:
                Intent intent05 = new Intent(this, OptionActivity.class);
                intent05.setAction(Intent.ACTION_VIEW);
                startActivityForResult(intent05, SHOW_PREFERENCE);
                break;
        }
    }
}
