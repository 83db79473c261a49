/*
 * Shows one calendar day full-screen: year, era and month names, a large day number coloured by
 * holidayID, the holiday name, a moon phase image, RokuYo and weekday text, up to four tappable
 * schedule icons, the memday rows and a ruled, read-only memo. onCreate reads the date from the
 * launching Intent, builds the managers and the ViewAnimator, adds a first page from
 * getContentLayout, and only then calls loadData to fill icons and memo from the schedule
 * database, because loadData writes into views that getContentLayout creates. One shared
 * GestureDetector turns horizontal flings into setPrevDay or setNextDay, each of which appends a
 * freshly built page and reloads data. Taps on an icon or on the memo open DayIconActivity or
 * MessageActivity for a result. Touch listeners record the touched target in iconTouchFlag or
 * messageTouchFlag so the gesture callbacks know what a tap meant, and the back button, menu item
 * and back key all return the shown year and month to the caller.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

//================================================================================================================================
//================================================================================================================================
/**
 * 日表示用アクティビティ
 *
 */
public class DayActivity extends Activity {

    //定数
    private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
    private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Flick threshold. It starts as 60 dp, and onCreate multiplies it once by scaledDensity, so
     * from then on it holds pixels compared with raw touch offsets in onFling, e.g. 60 × 2.0 = 120
     * px. That single rewrite is why it is not final.
     */
    private int FLICK_LENGTH_X = 60;    //横フリック操作を認識する距離
    private final int topButtonLayoutHeight = 46; //上部ボタンレイアウトの高さ
    private final int topButtonLineHeight = 4;  //上部ボタンレイアウトの下線の高さ
    private final int buttonWidth = 60; //ボタンの横幅
    private final int buttonHeight = 42; //ボタンの高さ
    private final int monthHeight = 50; //カレンダーレイアウトの高さ
    private final int mainLayoutHeight = 160; //メインテキストレイアウトの高さ
    private final int holidayLayoutHeight = 54; //祝日テキストレイアウトの高さ

    //クラス
    private GestureDetector mGestureDetector;
    private ColorManager mColorManager;
    private AnimationManager mAnimationManager;
    private CalendarManager mCalendarManager;
    private MoonPhaseManager mMoonPhaseManager;
    private RokuyoManager mRokuyoManager;
    private DataSQLiteManager mDataSQLiteManager;
    private MemdaySQLiteManager mMemdaySQLiteManager;
    private IconDataManager mIconDataManager;
    private ViewAnimator mViewAnimator;

    //インスタンス変数
    private int displayYear, displayMonth, displayDay;
    /**
     * Icon keys for the shown day as split by getIconStringFourth; indexes 0 to 3 feed icon slots
     * 1 to 4, and deleteDialog overwrites every entry with "NONE".
     */
    private String[] iconString; //アイコンデータ
    private String colorDATA; //色コードデータを受け取る
    /**
     * Set by setHolidayID before each page is built. A value of 1 colours the day number with
     * saturdayColor, 2 and above with holidayColor, and only 3 and above also show
     * stringHolidayName[holidayID].
     */
    private int holidayID; //祝日の種類
    /**
     * Record from loadScheduleData: element 0 is the memo text put into messageEditText, and
     * element 1 is the raw icon data handed to getIconStringFourth.
     */
    private String[] dataString;
    /**
     * Taken from the system display metrics rather than the activity's; every dp size in this
     * class is multiplied by it and truncated to int, e.g. 52 dp at 2.75 gives 143 px.
     */
    private float scaledDensity; //表示密度

    //インターフェース
    private SharedPreferences defaultSP;

    //Viewクラス
    private FrameLayout adLayout, iconImageFrameLayout_01, iconImageFrameLayout_02,
            iconImageFrameLayout_03, iconImageFrameLayout_04;
    /**
     * Most of these are reassigned whenever getContentLayout builds a page, so after a day change
     * they refer to the page just added; loadData and LinedSpaceTextView depend on that.
     */
    private LinearLayout iconLinearLayout, wholeLayout, wholeLinearLayout, leftMainLinearLayout,
            centerMainLinearLayout, rightMainLinearLayout, messageLinearLayout,
            topIconImageLinearLayout, bottomIconImageLinearLayout;
    private ImageView iconImageView_01, iconImageView_02, iconImageView_03, iconImageView_04;
    private ScrollView messageScrollView;
    /**
     * Memo view of the newest page; loadData resets its newFlag and then writes dataString[0] into
     * it.
     */
    private LinedSpaceTextView messageEditText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //表示密度の取得
        scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        //Intentから日付データを受け取る
        Intent intent = getIntent();
        // Missing extras default to 0, but the screen expects a real date; for example
        // createMonthLayout indexes the month-name arrays with displayMonth - 1.
        displayYear = intent.getIntExtra("displayYear", 0);
        displayMonth = intent.getIntExtra("displayMonth", 0);
        displayDay = intent.getIntExtra("displayDay", 0);
        //デフォルトのインターフェースの取得
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        //保存されている色コードデータを受け取る
        colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");

        //各変数の設定
        FLICK_LENGTH_X = (int) (FLICK_LENGTH_X * scaledDensity); //フリックして認識するフリック幅を端末の密度に対応させる
        mAnimationManager = new AnimationManager();
        mColorManager = new ColorManager(getResources(), colorDATA);
        mCalendarManager = new CalendarManager();
        mRokuyoManager = new RokuyoManager();
        mMoonPhaseManager = new MoonPhaseManager(getResources(), scaledDensity);
        mIconDataManager = new IconDataManager();
        // The schedule manager supplies memo text and icons; the memday manager supplies the rows
        // shown above the memo.
        mDataSQLiteManager = new DataSQLiteManager(this);
        mMemdaySQLiteManager = new MemdaySQLiteManager(this);
        // One detector serves every touch source: the icon buttons, the memo scroll view and the
        // activity itself. simpleOnGestureListener is a field initialiser, so it already exists
        // when passed here.
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);

        //Viewの設定
        setContentView(R.layout.activity_day);
        // setLayoutView must follow setContentView because it looks up views from activity_day. It
        // must also precede getContentLayout, which paints the adLayout that setLayoutView finds,
        // and it uses mColorManager, which is created above.
        setLayoutView();
        // Next the first page is added to the ViewAnimator, and only after that is loadData
        // called, since loadData fills iconLinearLayout and messageEditText created by
        // getContentLayout. The AdManager instance built at the end is not kept.
        SetButtonListener();

        //表示するLayoutをViewAnimatorに追加
        mViewAnimator.addView(getContentLayout());//getContentLayoutで祝日IDも決定させる

        //画面切り替えアニメーションの設定
        mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION", "NORMAL"));

        //予定データを読み込む
        loadData();

        //広告Viewの設定
        new AdManager(this, (AdView) findViewById(R.id.adView));
    }

    //================================================================================
    //破棄
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //================================================================================
    //アクティビティからの戻り処理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both editors are started for a result and return here; the request code is ignored. On
        // RESULT_OK the animation setting is re-read and icons and memo are reloaded, while the
        // header, holiday, moon and memday parts keep what was built for the page.
        if (resultCode == RESULT_OK) {
            //初期設定データの読み込み
            mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION", "NORMAL"));//アニメーション速度の設定
            //予定データの読み込み
            loadData();
        }
    }

    //================================================================================
    //予定データの読み込み
    private void loadData() {
        //予定データの読み込み
        dataString = mDataSQLiteManager.loadScheduleData(displayYear, displayMonth, displayDay);
        //アイコンデータの抽出
        iconString = mIconDataManager.getIconStringFourth(dataString[1]);
        //iconLinearLayoutをいったん削除
        iconLinearLayout.removeAllViews();
        //上段のアイコン用レイアウトの作成
        topIconImageLinearLayout = new LinearLayout(this);
        // Works on the iconLinearLayout of the newest page: removeAllViews drops earlier icons,
        // then a top row is added with height 0 and weight 1, so it shares the area with a bottom
        // row when one exists.
        topIconImageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, 0, 1));
        topIconImageLinearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        iconLinearLayout.addView(topIconImageLinearLayout);
        //アイコンを3個以上含むなら下段のアイコン用レイアウトを作成
        switch (mIconDataManager.getIconCount(iconString)) {
            // The icon count picks layout and size in dp. A count of 0 or 1 gives one 52 dp icon,
            // 2 gives a vertical stack at 44 dp, and 3 or 4 give two horizontal rows at 36 dp.
            // With 0, slot 1 is still shown from iconString[0]. Example: two stacked icons use 2 ×
            // 44 = 88 dp of the 98 dp icon area.
            case 0://アイコンが1個も含まれていない場合
            case 1://アイコンが1つだけ場合
                setOneIcon(52);
                break;
            case 2://アイコンが2つの場合
                topIconImageLinearLayout.setOrientation(LinearLayout.VERTICAL);
                setTwoIcon(44);
                break;
            case 3://アイコンが3つの場合
                topIconImageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                setThreeIcon(36);
                break;
            // Any count above 3 lands here, so at most four icons are drawn.
            default://アイコンが4つの場合
                topIconImageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                setFourIcon(36);
                break;
        }
        //メモを読み込む
        messageEditText.newFlag = false;//lineTextViewの行数を変更するフラグを初期化
        // newFlag was cleared just before this, so the next onDraw pads the new text with blank
        // lines to fit the memo area.
        messageEditText.setText(dataString[0]);
    }

    //================================================================================
    //アイコンを1つだけ表示するときのメソッド
    private void setOneIcon(int iconSize) {
        // Every layout case reaches this method, so slot 1 exists for every day. The frame is
        // iconSize dp square with 2 dp padding, e.g. 52 dp at density 2.0 is 104 px.
        iconImageFrameLayout_01 = new FrameLayout(this);
        iconImageFrameLayout_01.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (iconSize * scaledDensity), (int) (iconSize * scaledDensity)));
        iconImageFrameLayout_01.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        //上段のtopIconImageLinearLayoutにFrameLayoutを格納
        topIconImageLinearLayout.addView(iconImageFrameLayout_01);

        //アイコン背景のサークルボタンを作成
        Button circleBackButton = new Button(this);
        // The round button is both the backdrop and the touch target; the ImageView added after it
        // lies on top in the same FrameLayout.
        circleBackButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        //背景ボタンの設定
        circleBackButton.setBackgroundResource(getIconBackButtonResources());
        //ボタンにリスナーを登録
        circleBackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records slot 1 before passing the event to the shared detector; onSingleTapUp
                // then opens the icon editor with this number, and a fling or a touch the activity
                // handles clears it.
                iconTouchFlag = 1;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        //背景ボタンをFrameLayoutに格納
        iconImageFrameLayout_01.addView(circleBackButton);

        //アイコンの表示
        iconImageView_01 = new ImageView(this);
        iconImageView_01.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        iconImageView_01.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        iconImageFrameLayout_01.addView(iconImageView_01);
        //アイコンイメージをImageViewにセット
        iconImageView_01.setImageResource(mIconDataManager.getIconResource(iconString[0]));
        // SRC_IN paints the icon's shape in the theme's iconColor, keeping only the drawable's
        // alpha.
        iconImageView_01.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
    }

    //================================================================================
    //アイコンを2つ表示するときのメソッド
    private void setTwoIcon(int iconSize) {
        //アイコンを1つ表示
        setOneIcon(iconSize);

        // Slot 2 follows slot 1's pattern in the same top row; that row is vertical for two icons
        // and horizontal for three or four.
        iconImageFrameLayout_02 = new FrameLayout(this);
        iconImageFrameLayout_02.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (iconSize * scaledDensity), (int) (iconSize * scaledDensity)));
        iconImageFrameLayout_02.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        //上段のtopIconImageLinearLayoutにFrameLayoutを格納
        topIconImageLinearLayout.addView(iconImageFrameLayout_02);

        //アイコン背景のサークルボタンを作成
        Button circleBackButton = new Button(this);
        circleBackButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        //背景ボタンの設定
        circleBackButton.setBackgroundResource(getIconBackButtonResources());
        //ボタンにリスナーを登録
        circleBackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a tap, 2 reaches DayIconActivity as iconFlag.
                iconTouchFlag = 2;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        //背景ボタンをFrameLayoutに格納
        iconImageFrameLayout_02.addView(circleBackButton);

        //アイコンの表示
        iconImageView_02 = new ImageView(this);
        iconImageView_02.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        iconImageView_02.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        iconImageFrameLayout_02.addView(iconImageView_02);
        //アイコンイメージをImageViewにセット
        iconImageView_02.setImageResource(mIconDataManager.getIconResource(iconString[1]));
        iconImageView_02.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
    }

    //================================================================================
    //アイコンを3つ表示するときのメソッド
    private void setThreeIcon(int iconSize) {
        //アイコンを2つ表示
        setTwoIcon(iconSize);

        //下段のアイコンを格納するLinearLayoutを作成
        bottomIconImageLinearLayout = new LinearLayout(this);
        // Built only for three or more icons. With height 0 and weight 1 it splits the icon area
        // evenly with the top row, e.g. 98 dp becomes 49 dp per row, enough for 36 dp icons.
        bottomIconImageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, 0, 1));
        bottomIconImageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The top row keeps its icons at its bottom edge and this row at its top edge, so the two
        // rows meet in the middle of the area.
        bottomIconImageLinearLayout.setGravity(Gravity.TOP | Gravity.LEFT);
        iconLinearLayout.addView(bottomIconImageLinearLayout);

        //下段左の丸背景のアイコンを表示
        iconImageFrameLayout_03 = new FrameLayout(this);
        iconImageFrameLayout_03.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (iconSize * scaledDensity), (int) (iconSize * scaledDensity)));
        iconImageFrameLayout_03.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        bottomIconImageLinearLayout.addView(iconImageFrameLayout_03);

        //アイコン背景のサークルボタンを作成
        Button circleBackButton = new Button(this);
        circleBackButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        //背景ボタンの設定
        circleBackButton.setBackgroundResource(getIconBackButtonResources());
        //ボタンにリスナーを登録
        circleBackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 3 sits at the left of the bottom row.
                iconTouchFlag = 3;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        //背景ボタンをFrameLayoutに格納
        iconImageFrameLayout_03.addView(circleBackButton);

        //アイコンの表示
        iconImageView_03 = new ImageView(this);
        iconImageView_03.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        iconImageView_03.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        iconImageFrameLayout_03.addView(iconImageView_03);
        //アイコンイメージをImageViewにセット
        iconImageView_03.setImageResource(mIconDataManager.getIconResource(iconString[2]));
        iconImageView_03.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
    }

    //================================================================================
    //アイコンを4つ表示するときのメソッド
    private void setFourIcon(int iconSize) {
        //アイコンを3つ表示
        setThreeIcon(iconSize);

        //下段右の丸背景のアイコンを表示
        iconImageFrameLayout_04 = new FrameLayout(this);
        // Sized with a literal 36 dp instead of iconSize; loadData passes 36, so all four icons
        // match.
        iconImageFrameLayout_04.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (36 * scaledDensity), (int) (36 * scaledDensity)));
        iconImageFrameLayout_04.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        bottomIconImageLinearLayout.addView(iconImageFrameLayout_04);

        //アイコン背景のサークルボタンを作成
        Button circleBackButton = new Button(this);
        circleBackButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        //背景ボタンの設定
        circleBackButton.setBackgroundResource(getIconBackButtonResources());
        //ボタンにリスナーを登録
        circleBackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 4 sits right of slot 3 in the bottom row.
                iconTouchFlag = 4;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        //背景ボタンをFrameLayoutに格納
        iconImageFrameLayout_04.addView(circleBackButton);

        //アイコンの表示
        iconImageView_04 = new ImageView(this);
        iconImageView_04.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        iconImageView_04.setPadding(
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity),
                (int) (2 * scaledDensity));
        iconImageFrameLayout_04.addView(iconImageView_04);
        //アイコンイメージをImageViewにセット
        iconImageView_04.setImageResource(mIconDataManager.getIconResource(iconString[3]));
        iconImageView_04.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
    }

    //================================================================================
    //祝日ID(holidayID)の設定(表示処理前に行う必要があるため)
    private void setHolidayID() {
        // Calls getHolidayNumber for each day from 1 upward and keeps the latest result, stopping
        // once i equals displayDay; e.g. day 3 makes calls for days 1, 2 and 3. If displayDay is
        // outside 1 to 31, no break occurs and day 31's value remains.
        for (int i = 1; i <= 31; i++) {
            //祝日IDの取得
            holidayID = mCalendarManager.getHolidayNumber(displayYear, displayMonth, i);
            //取得した表示日付と合っていればループを抜ける
            if (i == displayDay) {
                break;
            }
        }
    }

    //================================================================================
    //日付表示用Layoutの取得
    private LinearLayout getContentLayout() {
        //祝日IDの設定
        setHolidayID();
        //全体レイアウトを作成
        wholeLinearLayout = new LinearLayout(this);
        // setHolidayID ran first because the left and center columns read holidayID while they are
        // built. Each call creates a new page rather than reusing the previous one.
        wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);//Layoutの色を指定
        wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
        //広告Layoutの背景色を変更(曜日Layoutと合わせる)
        adLayout.setBackgroundColor(mColorManager.backgroundColor);
        //月日曜日レイアウトの作成
        createMonthLayout(); //カレンダー表示用レイアウトの作成
        //祝日、日付、暦情報レイアウトの作成
        createMainLayout();
        //メッセージレイアウトの作成
        createMessageLayout();

        // Page order from top to bottom: month header, the three-column main row, then the
        // scrolling memo area.
        return wholeLinearLayout;
    }

    //================================================================================
    //各ボタンにリスナーを登録するメソッド
    private void SetButtonListener() {
        //各ボタン、テキストビューを準備
        Button backButton = findViewById(R.id.BackButton);
        Button eraseButton = findViewById(R.id.EraceButton);
        Button setIconButton = findViewById(R.id.SetIconButton);
        Button setNoteButton = findViewById(R.id.SetNoteButton);


        //ボタンにリスナーを登録
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });

        setIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar icon button always opens the editor for slot 1, while a tap on an
                // icon passes its own slot number.
                iconIntent(1);
            }
        });

        setNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageIntent();
            }
        });
    }

    //================================================================================
    //年月表示用のレイアウト作成メソッド
    private void createMonthLayout() {
        //月、曜日表示用のレイアウトを準備
        LinearLayout linearLayout = new LinearLayout(this);
        // The header row is 50 dp high and split into three equal columns by weight 1 each.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
                (int) (monthHeight * scaledDensity)));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        wholeLinearLayout.addView(linearLayout);

        //３カラムのレイアウトを作成
        LinearLayout leftLinearLayout = new LinearLayout(this);
        leftLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        leftLinearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(leftLinearLayout);

        LinearLayout centerLinearLayout = new LinearLayout(this);
        centerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(centerLinearLayout);

        LinearLayout rightLinearLayout = new LinearLayout(this);
        rightLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        rightLinearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(rightLinearLayout);

        //TextViewの準備
        TextView yearTextView = new TextView(this);
        // Year and era each take weight 1 of the left column's height, with a divider between
        // them.
        yearTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        yearTextView.setGravity(Gravity.CENTER);
        yearTextView.setTextColor(mColorManager.normalColor);
        yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        leftLinearLayout.addView(yearTextView);

        //区切線の作成
        View line = new View(this);
        // A height of 1 is raw pixels, not scaled by density, so the divider stays one pixel
        // thick.
        line.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, 1));
        line.setBackgroundColor(mColorManager.normalColor);
        leftLinearLayout.addView(line);

        TextView eraTextView = new TextView(this);
        eraTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        eraTextView.setGravity(Gravity.CENTER);
        eraTextView.setTextColor(mColorManager.normalColor);
        eraTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        leftLinearLayout.addView(eraTextView);

        TextView monthTextView = new TextView(this);
        // The month number fills the whole center column.
        monthTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        monthTextView.setGravity(Gravity.CENTER);
        monthTextView.setTextColor(mColorManager.normalColor);
        monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        centerLinearLayout.addView(monthTextView);

        TextView japaneseTextView = new TextView(this);
        japaneseTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        japaneseTextView.setGravity(Gravity.CENTER);
        japaneseTextView.setTextColor(mColorManager.normalColor);
        japaneseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rightLinearLayout.addView(japaneseTextView);

        //区切線の作成
        View line3 = new View(this);
        line3.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, 1));
        line3.setBackgroundColor(mColorManager.normalColor);
        rightLinearLayout.addView(line3);

        TextView englishTextView = new TextView(this);
        englishTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        englishTextView.setGravity(Gravity.CENTER);
        englishTextView.setTextColor(mColorManager.normalColor);
        englishTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rightLinearLayout.addView(englishTextView);

        //各TextViewに値を代入
        yearTextView.setText(String.valueOf(displayYear) + "年");
        // The era text is requested with the full date, not only the year.
        eraTextView.setText(mCalendarManager.getDayEraString(displayYear, displayMonth, displayDay));
        monthTextView.setText(String.valueOf(displayMonth) + "月");
        // displayMonth must be 1 to 12: month 1 reads index 0 of both name arrays and month 12
        // reads index 11.
        japaneseTextView.setText(mCalendarManager.stringMonthJapaneseName[displayMonth - 1]);
        englishTextView.setText(mCalendarManager.stringMonthEnglishName[displayMonth - 1]);
    }

    //================================================================================
    //祝日、日付、暦情報の表示用Layoutの作成
    private void createMainLayout() {
        //3カラムを格納するレイアウトの作成
        LinearLayout linearLayout = new LinearLayout(this);
        // The main row is 160 dp high; together with the 50 dp header, this leaves the rest of the
        // animator's height to the memo scroll view.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) (mainLayoutHeight * scaledDensity)));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        wholeLinearLayout.addView(linearLayout);

        //左カラムレイアウトの準備
        leftMainLinearLayout = new LinearLayout(this);
        // Column weights 1:2:1 give the day number half the width and each side column a quarter.
        leftMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        leftMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        leftMainLinearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(leftMainLinearLayout);

        //中カラムLayoutの準備
        centerMainLinearLayout = new LinearLayout(this);
        centerMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 2));
        centerMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        centerMainLinearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(centerMainLinearLayout);

        //右カラムLayoutの準備
        rightMainLinearLayout = new LinearLayout(this);
        rightMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        rightMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rightMainLinearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(rightMainLinearLayout);

        //各カラムLayoutの作成
        createLeftMainLayout();
        // createLeftMainLayout has just created iconLinearLayout, which loadData needs.
        createCenterMainLayout();
        createRightMainLayout();
    }

    //================================================================================
    //日付表示用Layoutの左カラムの作成
    private void createLeftMainLayout() {
        //祝日名表示用TextViewの作成
        TextView holidayTextView = new TextView(this);
        // Fixed 54 dp block with text at its bottom edge; it stays empty unless holidayID is 3 or
        // more.
        holidayTextView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT,
                (int) (holidayLayoutHeight * scaledDensity)));
        holidayTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        holidayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        holidayTextView.setTextColor(mColorManager.holidayColor);
        leftMainLinearLayout.addView(holidayTextView);

        //アイコン表示用のレイアウト作成
        iconLinearLayout = new LinearLayout(this);
        // Takes the leftover height by weight: 160 − 54 − 8 = 98 dp for icons.
        iconLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, 0, 1));
        iconLinearLayout.setOrientation(LinearLayout.VERTICAL);
        iconLinearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        leftMainLinearLayout.addView(iconLinearLayout);

        //スペースの確保
        View space = new View(this);
        // Keeps an 8 dp gap below the icons.
        space.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, (int) (8 * scaledDensity)));
        leftMainLinearLayout.addView(space);

        //祝日の名前をセット
        if (holidayID >= 3) {
            // stringHolidayName is indexed directly by holidayID.
            holidayTextView.setText(mCalendarManager.stringHolidayName[holidayID]);
        }
    }

    //================================================================================
    //日付表示用Layoutの中カラムの作成
    private void createCenterMainLayout() {
        //日付表示用TextViewを子画面に設定
        TextView dayTextView = new TextView(this);
        // 128 dp bold number. Its colour depends only on holidayID, separately from the weekday
        // colouring in the right column.
        dayTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dayTextView.setGravity(Gravity.CENTER);
        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 128);
        dayTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dayTextView.setText(String.valueOf(displayDay));
        centerMainLinearLayout.addView(dayTextView);

        //祝日IDで日付表示の色を決定する
        if (holidayID == 1) {
            dayTextView.setTextColor(mColorManager.saturdayColor);
        } else if (holidayID >= 2) {
            dayTextView.setTextColor(mColorManager.holidayColor);
        } else {
            dayTextView.setTextColor(mColorManager.normalColor);
        }
    }

    //================================================================================
    //日付表示用Layoutの右カラムの作成
    private void createRightMainLayout() {
        //月齢表示用レイアウトの作成
        LinearLayout rokuyoLayout = new LinearLayout(this);
        // The moon container has weight 2 and the two text rows weight 1 each, so in the 160 dp
        // column the moon area is 80 dp and each text row 40 dp.
        rokuyoLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 2));
        rokuyoLayout.setGravity(Gravity.CENTER);
        rightMainLinearLayout.addView(rokuyoLayout);

        //月の写真を挟むレイアウトの作成
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        rokuyoLayout.addView(frameLayout);

        //月写真の作成
        ImageView moonImageView = new ImageView(this);
        // A 40 dp image draws the phase bitmap from MoonPhaseManager over the moon_back background
        // drawable.
        moonImageView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (40 * scaledDensity), (int) (40 * scaledDensity)));
        moonImageView.setImageBitmap(mMoonPhaseManager.getMoonPhaseBitmap(displayYear, displayMonth, displayDay));
        moonImageView.setBackgroundResource(R.drawable.moon_back);
        frameLayout.addView(moonImageView);

        //六曜表示用テキストの作成
        TextView rokuyoTextView = new TextView(this);
        // This text sits at the bottom of its band and the weekday text at the top of the next, so
        // the two lines meet in the middle.
        rokuyoTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        rokuyoTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rokuyoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        rokuyoTextView.setTextColor(mColorManager.normalColor);
        rokuyoTextView.setText(mRokuyoManager.RokuYo(displayYear, displayMonth, displayDay));
        rightMainLinearLayout.addView(rokuyoTextView);

        //曜日表示用テキストの作成
        TextView weekTextView = new TextView(this);
        // weekString is indexed by the getWeekday result, and a fixed suffix is appended.
        weekTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        weekTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        weekTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        weekTextView.setTextColor(mColorManager.normalColor);
        weekTextView.setText(mCalendarManager.weekString[mCalendarManager.getWeekday(
                displayYear, displayMonth, displayDay)] + "曜日");
        rightMainLinearLayout.addView(weekTextView);
        //週IDを利用して土曜日、日曜日ならば色を変更
        int weekID = mCalendarManager.getWeekday(displayYear, displayMonth, displayDay);
        // getWeekday is called again for the colour: index 6 uses saturdayColor, 0 uses
        // holidayColor, and any other index keeps normalColor.
        if (weekID == 6) {
            weekTextView.setTextColor(mColorManager.saturdayColor);
        } else if (weekID == 0) {
            weekTextView.setTextColor(mColorManager.holidayColor);
        }
    }

    /**
     * Builds one row per memday entry for the shown date and weekday, with a 28 dp tinted icon
     * from element 1 and a ruled text from element 0. An empty list yields an empty container. It
     * runs only when a page is built, so loadData and onActivityResult leave it as it is.
     */
    private LinearLayout getMemdayLayout() {
        LinearLayout rootLinearLayout = new LinearLayout(this);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setGravity(Gravity.CENTER);

        //メモデーの取得
        ArrayList<String[]> memdayArrayList = mMemdaySQLiteManager.getMemdayData(
                displayYear, displayMonth, displayDay,
                mCalendarManager.getWeekday(displayYear, displayMonth, displayDay));

        //メモデーの表示
        for (int i = 0; i < memdayArrayList.size(); i++) {

            // Each row is horizontal: the icon on the left, then the text across the rest.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);
            rootLinearLayout.addView(linearLayout);

            //アイコン表示
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) (28 * scaledDensity), (int) (28 * scaledDensity)));
            imageView.setPadding((int) (2 * scaledDensity),
                    (int) (2 * scaledDensity),
                    (int) (2 * scaledDensity),
                    (int) (2 * scaledDensity));
            linearLayout.addView(imageView);
            imageView.setImageResource(mIconDataManager.getIconResource(memdayArrayList.get(i)[1]));
            imageView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);

            //テキスト表示
            LinedTextView linedTextView = new LinedTextView(this);
            linedTextView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            linedTextView.setGravity(Gravity.TOP | Gravity.LEFT);
            linedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            linedTextView.setTextColor(mColorManager.normalColor);

            linedTextView.setBackgroundColor(Color.TRANSPARENT);
            // No input type and no focus keep the memday text display-only.
            linedTextView.setRawInputType(InputType.TYPE_NULL);
            linedTextView.setFocusable(false);
            linedTextView.setText(memdayArrayList.get(i)[0]);
            linearLayout.addView(linedTextView);
        }

        return rootLinearLayout;
    }

    //================================================================================
    //メッセージ用レイアウトの作成
    private void createMessageLayout() {
        //スクロールビューの作成
        messageScrollView = new ScrollView(this);
        // Height 0 with weight 1 lets the scroll view take all the height left under the header
        // and main rows.
        messageScrollView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        messageScrollView.setBackgroundColor(Color.TRANSPARENT);
        //スクロールViewにリスナーをセット
        messageScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks the memo area so a single tap opens MessageActivity; the event still
                // reaches the shared detector, so a fling over the memo changes the day.
                messageTouchFlag = true;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        wholeLinearLayout.addView(messageScrollView);

        //メッセージ用レイアウトの準備
        messageLinearLayout = new LinearLayout(this);
        messageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // 16 dp padding at the sides only.
        messageLinearLayout.setPadding((int) (16 * scaledDensity), 0, (int) (16 * scaledDensity), 0);
        messageLinearLayout.setOrientation(LinearLayout.VERTICAL);
        messageLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Memday rows are added before the memo view, so they appear above it.
        messageScrollView.addView(messageLinearLayout);

        //メモデーの表示
        messageLinearLayout.addView(getMemdayLayout());

        //メッセージ用テキスト表示の作成
        messageEditText = new LinedSpaceTextView(this);
        // Its MATCH_PARENT height sits inside scroll content; the blank lines added by
        // LinedSpaceTextView.onDraw stretch it so the ruled lines reach the bottom of the visible
        // area.
        messageEditText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        messageEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        messageEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        messageEditText.setTextColor(mColorManager.normalColor);

        messageEditText.setBackgroundColor(Color.TRANSPARENT);
        messageEditText.setRawInputType(InputType.TYPE_NULL);   //入力不可
        messageEditText.setFocusable(false);                    //フォーカスをあてないようにする
        messageLinearLayout.addView(messageEditText);
    }

    //================================================================================
    //アクティビティ遷移メソッド=======================================================
    //================================================================================

    /**
     * 戻るための遷移用メソッド
     */
    private void backIntent() {
        // Returns the year and month, but not the day, with RESULT_OK and then finishes. The back
        // button, the back menu item and the hardware back key all end here.
        Intent intent = new Intent();
        intent.putExtra("displayYear", displayYear);
        intent.putExtra("displayMonth", displayMonth);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * アイコン入力画面へ遷移するためのメソッド
     */
    private void iconIntent(int flag) {
        Intent intent = new Intent(this, DayIconActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // iconFlag carries the tapped slot from 1 to 4, or 1 from the toolbar button and the menu.
        intent.putExtra("iconFlag", flag);
        intent.putExtra("displayYear", displayYear);
        intent.putExtra("displayMonth", displayMonth);
        intent.putExtra("displayDay", displayDay);
        // Both editors use request code 0; onActivityResult reacts only to resultCode.
        startActivityForResult(intent, 0);
    }

    /**
     * メモ入力画面へ遷移するためのメソッド
     */
    private void messageIntent() {
        Intent intent = new Intent(this, MessageActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The memo editor also gets scaledDensity as a float extra.
        intent.putExtra("scaledDensity", scaledDensity);
        intent.putExtra("displayYear", displayYear);
        intent.putExtra("displayMonth", displayMonth);
        intent.putExtra("displayDay", displayDay);
        startActivityForResult(intent, 0);
    }

    /**
     * 端末の戻るボタンを有効
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is handled here: on key down the result is set and the activity finishes,
        // returning false, while other back-key actions such as key up are consumed by returning
        // true. All other keys keep the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backIntent();
                return false;
            } else {
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    //=============================================================================
    //色設定に合わせて各テーマの円形背景ボタンの画像を設定する
    private int getIconBackButtonResources() {
        //テーマカラーの値によって返す値を変更する
        if (colorDATA.equals("BLACK")) {
            // The "BLACK" theme gets the white-lined button drawable; every other theme value gets
            // the black-lined one.
            return R.drawable.line_window_white_button;
        } else {
            return R.drawable.line_window_black_button;
        }
    }

    //========================================================================================================
    //メニューの生成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Each item's group and id equal its position, 0 to 3; onOptionsItemSelected switches on
        // those ids.
        MenuItem item1 = menu.add(0, 0, 0, "アイコン");
        {
            item1.setIcon(R.drawable.menu_icon);
        }
        MenuItem item2 = menu.add(1, 1, 0, "メモ");
        {
            item2.setIcon(R.drawable.menu_message);
        }
        MenuItem item3 = menu.add(2, 2, 0, "メモを消去");
        {
            item3.setIcon(R.drawable.menu_delete);
        }
        MenuItem item4 = menu.add(3, 3, 0, "戻る");
        {
            item4.setIcon(R.drawable.menu_back);
        }
        return true;
    }

    //================================================================================
    //メニューの選択
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids match onCreateOptionsMenu: 0 opens the icon editor for slot 1, 1 the memo editor, 2
        // the delete dialog, and 3 goes back.
        switch (item.getItemId()) {
            //アイコン
            case 0:
                iconIntent(1);
                return true;

            //メッセージ
            case 1:
                messageIntent();
                return true;

            //メモの消去
            case 2:
                deleteDialog();
                return true;

            //戻る
            case 3:
                backIntent();
                return true;

        }
        // Any other id falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * ダイアログの表示
     * メモの削除
     */
    public void deleteDialog() {
        // The dialog text is built from the shown year, month and day.
        String dialogMessage = displayYear + "年" + displayMonth + "月" +
                displayDay + "日 のメモを消去します。";
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DayActivity.this);
        alertBuilder.setTitle("メモの消去");
        alertBuilder.setMessage(dialogMessage);

        alertBuilder.setPositiveButton("消去", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //データの削除
                mDataSQLiteManager.deleteScheduleData(displayYear, displayMonth, displayDay,
                        displayYear, displayMonth, displayDay);
                //すべてのアイコンを初期アイコンに変更
                for (int i = 0; i < iconString.length; i++) {
                    // The delete call passes the same date as start and end, so only the shown
                    // day's record is removed; every cached icon key is then set to "NONE".
                    iconString[i] = "NONE";
                }
                //表示中のアイコンイメージを初期アイコンに変更する
                if (iconImageView_01 != null) {
                    // Slots 2 to 4 stay null until a day with that many icons has been shown,
                    // which is why each view is checked before it gets icon resource 0.
                    iconImageView_01.setImageResource(mIconDataManager.getIconResource(0));
                }
                if (iconImageView_02 != null) {
                    iconImageView_02.setImageResource(mIconDataManager.getIconResource(0));
                }
                if (iconImageView_03 != null) {
                    iconImageView_03.setImageResource(mIconDataManager.getIconResource(0));
                }
                if (iconImageView_04 != null) {
                    iconImageView_04.setImageResource(mIconDataManager.getIconResource(0));
                }
                //テキストデータを空にする
                messageEditText.newFlag = false;//lineTextViewの行数を変更するフラグを初期化
                // The memo is emptied with newFlag reset so the ruled padding is recomputed;
                // loadData then re-reads the cleared record and rebuilds the icons and memo from
                // it.
                messageEditText.setText("");
                //データの読み込み
                loadData();
                //ダイアログを閉じる
                dialog.dismiss();
                //トーストでお知らせ
                Toast.makeText(getBaseContext(), "メモを消去しました", Toast.LENGTH_SHORT).show();
            }
        });
        alertBuilder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling just closes the dialog; no data is touched.
                dialog.cancel();
            }

        });

        alertBuilder.create();
        alertBuilder.show();
    }

    //================================================================================
    // フリック感知のためのリスナー
    //================================================================================
    private int iconTouchFlag = 0; //アイコンボタンタッチを感知するフラグ
    /**
     * iconTouchFlag holds the slot, 1 to 4, of the last icon touched, or 0 for none, and this flag
     * marks a touch in the memo area. Both are cleared after every tap or fling and by touches the
     * activity handles itself.
     */
    private boolean messageTouchFlag = false; //メッセージTextViewタッチを感知するフラグ

    /**
     * As a field initialiser, it exists before onCreate passes it to the GestureDetector.
     */
    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // An icon touch takes priority over a memo touch, and a tap with neither flag set
            // opens nothing.
            if (iconTouchFlag > 0) {
                iconIntent(iconTouchFlag);
            } else if (messageTouchFlag) {
                messageIntent();
            }
            // Clearing both flags keeps a later tap from reusing an old target.
            iconTouchFlag = 0;
            messageTouchFlag = false;

            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Pixel offsets from the down event to the up event; a positive x means the finger
            // moved right.
            int x = (int) (e2.getX() - e1.getX());
            int y = (int) (e2.getY() - e1.getY());

            // Only mostly horizontal gestures that travel at least FLICK_LENGTH_X pixels count. At
            // density 2.0, moving from x=100 to x=300 with 30 px vertical drift gives x=200 ≥ 120,
            // a rightward flick that shows the previous day; x=−200 would show the next day.
            if (Math.abs(x) > Math.abs(y)) {

                if (Math.abs(x) >= FLICK_LENGTH_X) {

                    if (x >= FLICK_LENGTH_X) {
                        setPrevDay();

                    } else {
                        setNextDay();
                    }
                }
            }
            iconTouchFlag = 0;
            messageTouchFlag = false;

            // The flags were already cleared above, whether or not the fling changed the day.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    };

    //================================================================================
    //onTouchEvent
    //================================================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //フリック操作を認識させるためのonTouchEvent
        iconTouchFlag = 0;
        // Touches on areas without their own listener arrive here. Clearing the flags first means
        // a tap there opens nothing, while a fling still changes the day.
        messageTouchFlag = false;
        return mGestureDetector.onTouchEvent(event);
    }

    //================================================================================
    //1日前に戻る
    private void setPrevDay() {

        //日付の変更
        if (displayDay > 1) {
            // Inside a month this steps back one day. On day 1 the month steps back, wrapping
            // January to December of the year before, and the day becomes that month's length from
            // getMonthDays, e.g. day 1 of month 3 becomes day getMonthDays(year, 2) of month 2. On
            // day 1 of January 1900 neither branch runs, so the date stays the same.
            displayDay -= 1;
        } else if (displayYear != 1900 || displayMonth != 1) {
            //1900年1月以外なら
            //前月への変更と最終日の設定
            if (displayMonth == 1) {
                displayYear -= 1;
                displayMonth = 12;
            } else {
                displayMonth -= 1;
            }
            //前月の最終日にする
            displayDay = mCalendarManager.getMonthDays(displayYear, displayMonth);
        }
        //表示を切り替える
        mViewAnimator.addView(getContentLayout());//getContentLayoutにて祝日IDも決定
        // A page for the new date is added, and changeView is called with 2 here versus 0 in
        // setNextDay. This also happens at the 1900 limit where the date did not move, and the
        // loadData that follows fills the new page's icons and memo.
        mAnimationManager.changeView(mViewAnimator, 2);

        //データのロード
        loadData();
    }

    //================================================================================
    //1日後に進む
    private void setNextDay() {

        // At or past the month's last day, the date moves to day 1 of the next month, wrapping
        // December to January of the next year; otherwise the day just goes up by one. Example:
        // day 31 of month 12 gives day 1 of month 1 in the following year.
        if (mCalendarManager.getMonthDays(displayYear, displayMonth) <= displayDay) {
            // December 2100 is the upper limit: there the date stays as it is, yet a new page is
            // still added and animated below.
            if (displayYear != 2100 || displayMonth != 12) {
                //翌月の初日の設定
                if (displayMonth == 12) {
                    displayYear += 1;
                    displayMonth = 1;
                } else {
                    displayMonth += 1;
                }
                displayDay = 1;
            }
        } else {
            displayDay += 1;
        }
        //表示を次に進める
        mViewAnimator.addView(getContentLayout());
        mAnimationManager.changeView(mViewAnimator, 0);

        //データのロード
        loadData();
    }

    //================================================================================
    //レイアウトの設定（コード設定用）==================================================
    //================================================================================

    private void setLayoutView() {

        //全体レイアウトの作成
        wholeLayout = new LinearLayout(this);
        // Builds the fixed container chain once, wholeLayout holding a weighted FrameLayout
        // holding the ViewAnimator, and places it in ContentLayout from activity_day.
        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);
        //ViewAnimatorの背景をセットするレイアウトの作成
        FrameLayout frameLayout = new FrameLayout(this);
        // Height 0 with weight 1 lets the frame fill wholeLayout's vertical space.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLayout.addView(frameLayout);
        //ViewAnimatorの設定
        mViewAnimator = new ViewAnimator(this);
        mViewAnimator.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        frameLayout.addView(mViewAnimator);

        //コンテンツレイアウトに全体レイアウトを追加
        FrameLayout topFrameLayout = findViewById(R.id.ContentLayout);
        topFrameLayout.addView(wholeLayout);
        //上部レイアウトの設定
        ConstraintLayout backgroundLayout = findViewById(R.id.MenuLayout);
        // The top bar background follows the saved theme. adLayout is looked up next only so that
        // getContentLayout can give it each page's background colour.
        backgroundLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
        //下部レイアウトの設定
        adLayout = findViewById(R.id.AdLayout);
    }

    //================================================================================
    //================================================================================
    //メモを書くためだけの行を作成するTextView
    public class LinedSpaceTextView extends AppCompatTextView {

        /**
         * Ruled, read-only memo view. On the first draw after newFlag is cleared, it appends
         * enough blank lines to fill the visible memo area instead of drawing lines; on later
         * draws it draws a line under every text line and then the text. It reads the activity's
         * current messageScrollView, messageLinearLayout and messageEditText fields.
         */
        private Rect mRect;
        private Paint mPaint;
        /**
         * False means padding is still due. loadData and deleteDialog reset it directly, which
         * works because the nested class's private field is visible to the enclosing activity.
         */
        private boolean newFlag;

        //===================================================
        //コンストラクタ
        public LinedSpaceTextView(Context context) {
            super(context);
            //フィールド変数のインスタンス生成
            mRect = new Rect();
            mPaint = new Paint();
            //スタイル等を設定
            mPaint.setStyle(Paint.Style.STROKE);
            // The line colour comes from mColorManager, so this view can only be built after
            // onCreate has created the manager.
            mPaint.setColor(mColorManager.backgroundLineColor);
            //lineTextViewを呼び出す際の行数を変更するためのフラグ
            newFlag = false;
        }

        //===================================================
        //overrideメソッド
        @Override
        protected void onDraw(Canvas canvas) {
            //初回表示時にlineTextViewの行数を変更
            if (!newFlag) {
                // Blank lines needed equal the free height below the memo content divided by the
                // line height, using integer division. Example: a 900 px scroll view, 600 px of
                // content and a 60 px line height give 5 newlines. If the content is taller, num
                // is negative and nothing is added.
                int num = (messageScrollView.getHeight() - messageLinearLayout.getHeight()) / this.getLineHeight();
                String str = "";
                for (int i = 0; i < num; i++) {
                    str += "\n";
                }

                // Writes to messageEditText, the newest page's memo view. Setting text here causes
                // another layout and draw, and newFlag is set so that pass draws lines instead of
                // padding again.
                messageEditText.setText(messageEditText.getText() + str);
                newFlag = true;

            } else {
                // The count includes the blank padding lines, so they get lines as well.
                int count = this.getLineCount();
                Rect r = mRect;
                Paint paint = mPaint;

                for (int i = 0; i < count; i++) {
                    //TextViewに1行分の文章が表示されていなくても実際にはその行に高さがあるので
                    //線を描く
                    int baseline = this.getLineBounds(i, r);

                    //ベースラインから1ずらして線を引く
                    canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
                }
            }

            // Text is drawn after the lines so it sits above them; on the padding pass only the
            // text is drawn.
            super.onDraw(canvas);
        }
    }

    //==================================================
    //メモを表示するためだけの行を作成するためのTextView
    public class LinedTextView extends AppCompatTextView {

        /**
         * Same ruled drawing as LinedSpaceTextView but with no padding step, so lines appear only
         * under the lines of text it holds; memday rows use it.
         */
        private Rect mRect;
        private Paint mPaint;

        //===================================================
        //コンストラクタ
        public LinedTextView(Context context) {
            super(context);
            //フィールド変数のインスタンス生成
            mRect = new Rect();
            mPaint = new Paint();
            //スタイル等を設定
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mColorManager.backgroundLineColor);
        }

        //===================================================
        //overrideメソッド
        @Override
        protected void onDraw(Canvas canvas) {
            // getLineBounds returns each line's baseline and fills r with its bounds, so each line
            // is drawn 1 px below the baseline across the line's full width.
            int count = this.getLineCount();
            Rect r = mRect;
            Paint paint = mPaint;

            for (int i = 0; i < count; i++) {
                //TextViewに1行分の文章が表示されていなくても実際にはその行に高さがあるので
                //線を描く
                int baseline = this.getLineBounds(i, r);

                //ベースラインから1ずらして線を引く
                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
            }
            super.onDraw(canvas);
        }
    }

}
