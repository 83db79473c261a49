/*
 * Builds the view tree for one month of a calendar. newMonthLayout reads preferences, the day
 * count and the first day's column into fields, and for the icon items it also loads month data
 * from the two database managers. getLayout then builds a vertical layout with three parts: a
 * header showing the year, era and month names, a row of weekday labels, and a 6×7 grid of day
 * cells. newMonthLayout must run first, because getLayout reads mColorManager, styleDATA,
 * itemString and the other fields it sets. Grid lines come from LayoutView and LayoutTextView,
 * which pass a frame index chosen from the cell's position to setDrawCanvas. rowDayButton, setDay
 * and setHoliday keep each cell's button, day number and holiday number for code outside these
 * methods.
 */
package com.sellaren.nipponcalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthLayout {
    private Context mContext;
    /**
     * Multiplier used throughout to turn dp values into pixels, for example monthHeight 50 × 2.0 =
     * 100 px.
     */
    private final float scaledDensity;

    private CalendarManager mCalendarManager;
    protected ColorManager mColorManager;
    private RokuyoManager mRokuyoManager;
    private MoonPhaseManager mMoonPhaseManager;
    private IconDataManager mIconDataManager;

    private DataSQLiteManager mDataSQLiteManager;
    private MemdaySQLiteManager mMemdaySQLiteManager;

    /**
     * The SKIN_COLOR preference; it picks the ColorManager palette and the day button drawable in
     * setButtonResource.
     */
    private String colorDATA;
    /**
     * The SKIN_STYLE preference; "SIMPLE" and "SHADOW" choose the frame indices and line color,
     * and any other value gives frame index 0, which draws no lines.
     */
    private String styleDATA;
    private boolean memoFlag = true;
    private String itemString;

    /**
     * Loaded only for the ICON items and indexed by day - 1; column 0 is tested for emptiness to
     * decide on the memo icon, and column 1 is turned into icon names.
     */
    private String[][] dataString;
    /**
     * Indexed by day - 1; true means getIconLayout should look up memorial-day entries for that
     * day.
     */
    private boolean[] memdayFlag;
    /**
     * Upper bound on icons per cell; it also sizes the data array in getIconLayout.
     */
    private int maxIconNum = 6;

    private LinearLayout wholeLinearLayout;

    private TextView yearTextView;
    private TextView eraTextView;
    private TextView monthTextView;
    private TextView monthJaTextView;
    private TextView monthEnTextView;

    private int displayYear;
    private int displayMonth;
    private int monthDays;
    private int beginWeekID;
    private int firstWeekday;

    private final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int monthHeight = 50;
    private final int weekHeight = 25;
    private final int dayTextSize = 16;

    /**
     * Grid of 6 rows × 7 columns covering every layout of a month; empty cells get a null button
     * and day 0.
     */
    protected Button rowDayButton[][] = new Button[6][7];
    protected int setDay[][] = new int[6][7];
    /**
     * Holiday number per filled cell from getHolidayNumber; it is not written for empty cells.
     */
    protected int setHoliday[][] = new int[6][7];

    /**
     * Creates the helper managers once, so repeated newMonthLayout/getLayout calls reuse them and
     * their database connections.
     */
    public MonthLayout(Context context, float density){
        // 準備
        mContext = context;
        scaledDensity = density;

        mCalendarManager = new CalendarManager();
        mRokuyoManager = new RokuyoManager();
        mMoonPhaseManager = new MoonPhaseManager(mContext.getResources(), density);
        mIconDataManager = new IconDataManager();
        mDataSQLiteManager = new DataSQLiteManager(mContext);
        mMemdaySQLiteManager = new MemdaySQLiteManager(mContext);
    }

    // 月カレンダーの画面情報を作製
    protected void newMonthLayout(int year, int month, int yearOrientation, String item) {

        // 環境設定情報の取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        colorDATA = pref.getString("SKIN_COLOR", "BLACK");
        styleDATA = pref.getString("SKIN_STYLE", "SIMPLE");
        memoFlag = pref.getBoolean("MEMO_FUNCTION", true);
        // parseInt throws NumberFormatException if the stored preference is not an integer string.
        maxIconNum = Integer.parseInt(pref.getString("ICON_NUMBER", "6"));

        displayYear = year;
        displayMonth = month;
        itemString = item;
        monthDays = mCalendarManager.getMonthDays(year, month);

        // Rebuilt on each call so a changed skin color takes effect on the next getLayout.
        mColorManager = new ColorManager(mContext.getResources(), colorDATA);

        beginWeekID = mCalendarManager.getWeekID(pref.getString("BEGIN_WEEK", "SUNDAY"));
        // Column of the 1st relative to the chosen start of the week; the result can be negative
        // and is wrapped later in createDayLayout.
        firstWeekday = mCalendarManager.getWeekday(year, month, 1) - beginWeekID;

        // データの取得
        if (item.equals("ICON") || item.equals("ICON_MEMO") || item.equals("ICON_MEMDAY")){
            // Database reads happen only for the three icon items, and getIconLayout is only
            // reached for those same items, so the arrays are never read unloaded.
            dataString = mDataSQLiteManager.getMonthData(year, month, monthDays, false);
            memdayFlag = mMemdaySQLiteManager.getMemdayFlag(year, month, mCalendarManager.getWeekday(year, month, 1));
        }
    }

    // 月カレンダーの画面レイアウト
    protected LinearLayout getLayout(){

        // A fresh root is built on every call, and the create methods below append to it in order:
        // header, weekday row, then day rows.
        wholeLinearLayout = new LinearLayout(mContext);
        wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
        wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

        createMonthLayout();
        createWeekLayout();
        createDayLayout();

        return wholeLinearLayout;
    }

    // 上部領域　年月
    private void createMonthLayout(){
        LinearLayout monthLinearLayout = new LinearLayout(mContext);
        // Fixed header height of 50 dp; the weekday row uses 25 dp, and the day rows share
        // whatever height is left.
        monthLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int)(monthHeight * scaledDensity)));
        monthLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        wholeLinearLayout.addView(monthLinearLayout);

        LinearLayout yearLinearLayout = new LinearLayout(mContext);
        // The three header columns each have weight 1 with zero width, so they split the width
        // into equal thirds.
        yearLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
        yearLinearLayout.setOrientation(LinearLayout.VERTICAL);
        monthLinearLayout.addView(yearLinearLayout);

        LinearLayout monthNumberLinearLayout = new LinearLayout(mContext);
        monthNumberLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
        monthNumberLinearLayout.setOrientation(LinearLayout.VERTICAL);
        monthLinearLayout.addView(monthNumberLinearLayout);

        LinearLayout monthNameLinearLayout = new LinearLayout(mContext);
        monthNameLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
        monthNameLinearLayout.setOrientation(LinearLayout.VERTICAL);
        monthLinearLayout.addView(monthNameLinearLayout);

        yearTextView = new TextView(mContext);
        // Zero height with weight 1 makes the year and era each take half of the column around the
        // 1-pixel separator.
        yearTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
        yearTextView.setGravity(Gravity.CENTER);
        yearTextView.setTextColor(mColorManager.normalColor);
        yearTextView.setTextSize(dayTextSize);
        yearLinearLayout.addView(yearTextView);

        View toolSeparator1 = new View(mContext);
        toolSeparator1.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, 1));
        toolSeparator1.setBackgroundColor(mColorManager.normalColor);
        yearLinearLayout.addView(toolSeparator1);

        eraTextView = new TextView(mContext);
        eraTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
        eraTextView.setGravity(Gravity.CENTER);
        eraTextView.setTextColor(mColorManager.normalColor);
        eraTextView.setTextSize(dayTextSize);
        yearLinearLayout.addView(eraTextView);

        monthTextView = new TextView(mContext);
        monthTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        monthTextView.setGravity(Gravity.CENTER);
        monthTextView.setTextColor(mColorManager.normalColor);
        monthTextView.setTextSize(24);
        monthNumberLinearLayout.addView(monthTextView);

        monthJaTextView = new TextView(mContext);
        monthJaTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
        monthJaTextView.setGravity(Gravity.CENTER);
        monthJaTextView.setTextColor(mColorManager.normalColor);
        monthJaTextView.setTextSize(dayTextSize);
        monthNameLinearLayout.addView(monthJaTextView);

        View toolSeparator2 = new View(mContext);
        toolSeparator2.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, 1));
        toolSeparator2.setBackgroundColor(mColorManager.normalColor);
        monthNameLinearLayout.addView(toolSeparator2);

        monthEnTextView = new TextView(mContext);
        monthEnTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
        monthEnTextView.setGravity(Gravity.CENTER);
        monthEnTextView.setTextColor(mColorManager.normalColor);
        monthEnTextView.setTextSize(dayTextSize);
        monthNameLinearLayout.addView(monthEnTextView);

        yearTextView.setText(String.valueOf(displayYear)+"年");
        eraTextView.setText(mCalendarManager.getMonthEraString(displayYear, displayMonth));
        monthTextView.setText(String.valueOf(displayMonth)+"月");
        // Month name tables are zero-based, so displayMonth must be in 1..12.
        monthJaTextView.setText(mCalendarManager.stringMonthJapaneseName[displayMonth - 1]);
        monthEnTextView.setText(mCalendarManager.stringMonthEnglishName[displayMonth - 1]);
    }

    // 曜日
    private void createWeekLayout(){

        LinearLayout weekLinearLayout = new LinearLayout(mContext);
        weekLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int)(weekHeight * scaledDensity)));
        weekLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        wholeLinearLayout.addView(weekLinearLayout);

        // margin starts one below beginWeekID because the loop increments it before first use.
        // With beginWeekID 1 the labels use indices 1..6 and then wrap to 0.
        int margin = beginWeekID - 1;

        for (int index = 0; index < 7; index++) {

            // Wraps the weekday index from 6 back to 0 so all seven labels appear exactly once in
            // each starting order.
            if (margin >= 6) {
                margin = 0;
            } else {
                margin++;
            }

            int frameIndex = 0;

            // In SIMPLE style the first label draws only top and bottom lines (frame 1), and the
            // rest add a left divider (frame 2).
            if (styleDATA.equals("SIMPLE")) {
                if (index == 0) {
                    frameIndex = 1;
                } else {
                    frameIndex = 2;
                }
            } else if (styleDATA.equals("SHADOW")) {
                frameIndex = 11;
            }

            FrameLayout weekFrameLayout = new FrameLayout(mContext);
            weekFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
            weekLinearLayout.addView(weekFrameLayout);

            // Lines are drawn inside the label's own onDraw, so the weekday row needs no separate
            // line view.
            LayoutTextView weekTextView = new LayoutTextView(mContext, getLineColorResource(), frameIndex, scaledDensity);
            weekTextView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            weekTextView.setGravity(Gravity.CENTER);
            weekTextView.setTextSize(14);
            weekTextView.setText(mCalendarManager.weekString[margin]);
            weekFrameLayout.addView(weekTextView);

            // 色分け
            if (margin == 0) { // 日曜日
                weekTextView.setTextColor(mColorManager.holidayColor);
            } else if (margin == 6) { // 土曜日
                weekTextView.setTextColor(mColorManager.saturdayColor);
            } else { // 平日
                weekTextView.setTextColor(mColorManager.normalColor);
            }
        }
    }

    // 日付領域
    private void createDayLayout(){

        // 該当月の1日のカラム番号
        if(firstWeekday < 0){firstWeekday = firstWeekday + 7;}

        LinearLayout dayLinearLayout = new LinearLayout(mContext);
        dayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        dayLinearLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLinearLayout.addView(dayLinearLayout);

        // Day number for the next filled cell; it advances only after a filled cell, so leading
        // blanks don't use it up.
        int dayCount = 1;

        for(int row=0; row<6; row++) {
            LinearLayout rowLinearLayout = new LinearLayout(mContext);
            rowLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
            rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are added directly to the root with zero height and weight 1, so the six rows
            // share the leftover height equally.
            wholeLinearLayout.addView(rowLinearLayout);

            for(int column=0; column<7; column++) {

                int holidayFlag = mCalendarManager.getHolidayNumber(displayYear, displayMonth, dayCount);

                // 枠線の種類判別
                int frameIndex = 0;
                // Linear cell number 0..41, used for the frame choice and the end-of-month test.
                int index = row * 7 + column;

                // SIMPLE frames: index 35 draws top and bottom, 36–41 add a left line, index 0 is
                // 3 and draws nothing in setDrawCanvas, 1–6 draw left only, column 0 draws top
                // only, and all other cells draw left and top. Each cell draws only its left and
                // top edges, so shared edges are not doubled; the last row also closes the bottom.
                if (styleDATA.equals("SIMPLE")) {
                    if (index == 35) {
                        frameIndex = 1;
                    } else if (index >= 36) {
                        frameIndex = 2;
                    } else if (index == 0) {
                        frameIndex = 3;
                    } else if (index >= 1 && index <= 6) {
                        frameIndex = 4;
                    } else if ((index % 7) == 0) {
                        frameIndex = 5;
                    } else {
                        frameIndex = 6;
                    }
                } else if (styleDATA.equals("SHADOW")) {
                    frameIndex = 11;
                }

                FrameLayout dayFrameLayout = new FrameLayout(mContext);
                dayFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                rowLinearLayout.addView(dayFrameLayout);

                // 該当月以外は空欄を作成
                if((row == 0 && column < firstWeekday) || (index >= (firstWeekday + monthDays))) {
                    rowDayButton[row][column] = null;
                    setDay[row][column] = 0;
                    // 該当月の場合
                } else {
                    FrameLayout dayButtonFrameLayout = new FrameLayout(mContext);
                    dayButtonFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    dayFrameLayout.addView(dayButtonFrameLayout);

                    Calendar nowCalendar = Calendar.getInstance();
                    int nowYear = nowCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so 1 is added to compare with the one-based
                    // displayMonth.
                    int nowMonth = (nowCalendar.get(Calendar.MONTH)) + 1;
                    int nowDay = nowCalendar.get(Calendar.DATE);
                    // 当日

                    if (nowYear == displayYear && nowMonth == displayMonth && nowDay == dayCount) {
                        View nowDayView = new View(mContext);
                        nowDayView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        nowDayView.setBackgroundColor(mColorManager.nowDayColor);
                        dayButtonFrameLayout.addView(nowDayView);
                    }

                    // With the memo function off, no button is created here.
                    if (memoFlag) {
                        rowDayButton[row][column] = new Button(mContext);
                        rowDayButton[row][column].setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        setButtonResource(column, row);
                        dayButtonFrameLayout.addView(rowDayButton[row][column]);
                    }

                    TextView dayTextView = new TextView(mContext);
                    dayTextView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    // The day number sits at the top center, and the item area below is pushed
                    // down by the 18 dp spacer.
                    dayTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dayTextSize);
                    dayFrameLayout.addView(dayTextView);

                    LinearLayout itemLinearLayout = new LinearLayout(mContext);
                    itemLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    itemLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    dayFrameLayout.addView(itemLinearLayout);

                    View itemHeightView = new View(mContext);
                    itemHeightView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, (int)(18 * scaledDensity)));
                    itemLinearLayout.addView(itemHeightView);

                    // Exactly one extra item is shown per cell, chosen by itemString; "NONE" or
                    // any value that matches no branch leaves only the day number.
                    if(!itemString.equals("NONE")) {
                        // 祝日名
                        if (itemString.equals("HOLIDAY")) {
                            // Holiday names are shown only for holiday numbers 3 and above; 1 and
                            // 2 only change the day number's color below.
                            if (holidayFlag >= 3) {
                                TextView holidayTextView = new TextView(mContext);
                                holidayTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                holidayTextView.setGravity(Gravity.CENTER);
                                holidayTextView.setTextSize(18);
                                itemLinearLayout.addView(holidayTextView);
                                holidayTextView.setText(mCalendarManager.stringHolidayName[holidayFlag]);
                                // The size set last, 12.5 sp, is the one that applies; the earlier
                                // 18 is replaced. The rokuyo text follows the same pattern and
                                // ends at 14.
                                holidayTextView.setTextSize(12.5f);
                                holidayTextView.setTextColor(mColorManager.holidayColor);
                            }
                            // 六曜
                        } else if (itemString.equals("ROKUYO")) {
                            TextView rokuyoTextView = new TextView(mContext);
                            rokuyoTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                            rokuyoTextView.setGravity(Gravity.CENTER);
                            rokuyoTextView.setTextSize(18);
                            itemLinearLayout.addView(rokuyoTextView);
                            rokuyoTextView.setText(mRokuyoManager.RokuYo(displayYear, displayMonth, dayCount));
                            rokuyoTextView.setTextSize(14);
                            rokuyoTextView.setTextColor(mColorManager.normalColor);
                            // 月齢
                        } else if (itemString.equals("MOON")) {
                            FrameLayout moonFrameLayout = new FrameLayout(mContext);
                            moonFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                            itemLinearLayout.addView(moonFrameLayout);

                            // Two image views are stacked in one FrameLayout: the background moon
                            // first, then the phase bitmap drawn over it. Both are scaled to a 24
                            // dp square.
                            ImageView moonView = new ImageView(mContext);
                            moonView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                            moonFrameLayout.addView(moonView);

                            ImageView moonImageView = new ImageView(mContext);
                            moonImageView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                            moonFrameLayout.addView(moonImageView);

                            Bitmap moonImage = mMoonPhaseManager.getMoonPhaseBitmap(displayYear, displayMonth, dayCount);
                            moonImageView.setImageBitmap(Bitmap.createScaledBitmap(moonImage, (int)(24 * scaledDensity), (int)(24 * scaledDensity), true));

                            Bitmap moonImageBack = mMoonPhaseManager.backMoon;
                            moonView.setImageBitmap(Bitmap.createScaledBitmap(moonImageBack, (int)(24 * scaledDensity), (int)(24 * scaledDensity), true));
                            // アイコン
                        } else if (itemString.equals("ICON")) {
                            // The third argument selects the sources: 0 uses memo icons and
                            // memorial days, 1 uses memo icons only, and 2 uses memorial days
                            // only.
                            getIconLayout(dayCount, itemLinearLayout, 0);
                        } else if (itemString.equals("ICON_MEMO")) {
                            getIconLayout(dayCount, itemLinearLayout, 1);
                        } else if (itemString.equals("ICON_MEMDAY")) {
                            getIconLayout(dayCount, itemLinearLayout, 2);
                        }
                    }

                    dayTextView.setText(String.valueOf(dayCount));
                    setDay[row][column] = dayCount;
                    setHoliday[row][column] = holidayFlag;

                    // 色設定
                    if (holidayFlag == 1) {
                        dayTextView.setTextColor(mColorManager.saturdayColor);
                    } else if (holidayFlag >= 2) {
                        dayTextView.setTextColor(mColorManager.holidayColor);
                    } else {
                        dayTextView.setTextColor(mColorManager.normalColor);
                    }

                    // The 3 dp right and bottom padding leaves room for the 2 dp shadow lines that
                    // frame 11 draws along those edges.
                    if(styleDATA.equals("SHADOW")) {
                        dayButtonFrameLayout.setPadding(
                                (int)(1 * scaledDensity),
                                (int)(1 * scaledDensity),
                                (int)(3 * scaledDensity),
                                (int)(3 * scaledDensity));
                    }

                    dayCount++;
                }

                // The line view is added last, so it draws over the cell's button, text and items;
                // it is added for blank cells too, which keeps the grid complete.
                LayoutView lineView = new LayoutView(mContext, getLineColorResource(), frameIndex, scaledDensity);
                lineView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                dayFrameLayout.addView(lineView);
            }
        }
    }

    //アイコン取得処理
    private void getIconLayout(int day, LinearLayout linearLayout, int iconNumber){
        // Icon names come from column 1 of this day's row. getIconString also receives maxIconNum.
        String[] iconString = mIconDataManager.getIconString(dataString[day - 1][1], maxIconNum);

        // Collects icon names in draw order; iconCount is both the next free slot and the number
        // filled.
        String[] data = new String[maxIconNum];
        int iconCount = 0;

        if(iconNumber == 0 || iconNumber == 1) {
            for (int i = 0; i < iconString.length; i++) {
                data[i] = iconString[i];
                iconCount++;
            }
        }

        // 記念日のアイコンを追加
        if((iconNumber == 0 || iconNumber == 2) && memdayFlag[day - 1] && (maxIconNum > iconCount)){
            ArrayList<String[]> memdayArrayList = mMemdaySQLiteManager.getMemdayData(
                    displayYear,
                    displayMonth,
                    day,
                    mCalendarManager.getWeekday(displayYear, displayMonth, day));

            for(int index = 0; index < memdayArrayList.size(); index++){
                // Entries whose icon field is "NONE" are skipped and don't take up a slot.
                if(!memdayArrayList.get(index)[1].equals("NONE")){
                    data[iconCount] = memdayArrayList.get(index)[1];
                    iconCount++;
                }
                if((maxIconNum <= iconCount)) break;
            }
        }

        if(iconCount > 0) {

            LinearLayout iconLinearLayout = new LinearLayout(mContext);
            iconLinearLayout.setLayoutParams(new TableLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            iconLinearLayout.setPadding(
                    (int) (1.0f * scaledDensity),
                    (int) (2.0f * scaledDensity),
                    (int) (1.0f * scaledDensity),
                    (int) (2.0f * scaledDensity));
            iconLinearLayout.setOrientation(LinearLayout.VERTICAL);
            iconLinearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(iconLinearLayout);

            // A single icon fills the whole item area; two or more are laid out two per row.
            if (iconCount == 1) {
                ImageView iconView = new ImageView(mContext);
                iconView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                iconLinearLayout.addView(iconView);
                iconView.setImageResource(mIconDataManager.getIconResource(data[0]));
                iconView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
            } else {
                LinearLayout commonSetLinearLayout = null;

                for (int i = 0; i < iconCount; i++) {
                    // A new row starts at each even index, so icons pair up as (0,1), (2,3) and so
                    // on, and each row has weight 1 so the rows share the height.
                    if (i % 2 == 0) {
                        commonSetLinearLayout = new LinearLayout(mContext);
                        commonSetLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
                        commonSetLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        commonSetLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        iconLinearLayout.addView(commonSetLinearLayout);
                    }

                    ImageView iconView = new ImageView(mContext);
                    iconView.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                    commonSetLinearLayout.addView(iconView);
                    iconView.setImageResource(mIconDataManager.getIconResource(data[i]));
                    iconView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
                }

                // An odd count leaves the last row with one icon, so an empty weighted view is
                // added to keep that icon at half width. With 3 icons the rows are [a, b] and [c,
                // blank].
                if (iconCount % 2 == 1) {
                    ImageView iconView = new ImageView(mContext);
                    iconView.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                    commonSetLinearLayout.addView(iconView);
                }
            }
        } else if((iconNumber == 0 && (!dataString[day - 1][0].equals("") || memdayFlag[day - 1]))
                || (iconNumber == 1 && !dataString[day - 1][0].equals(""))
                || (iconNumber == 2 && memdayFlag[day - 1])){

            LinearLayout iconLinearLayout = new LinearLayout(mContext);
            iconLinearLayout.setLayoutParams(new TableLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            iconLinearLayout.setPadding(
                    (int) (1.0f * scaledDensity),
                    (int) (2.0f * scaledDensity),
                    (int) (1.0f * scaledDensity),
                    (int) (2.0f * scaledDensity));
            iconLinearLayout.setOrientation(LinearLayout.VERTICAL);
            iconLinearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(iconLinearLayout);

            ImageView iconView = new ImageView(mContext);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            iconLinearLayout.addView(iconView);
            iconView.setImageResource(mIconDataManager.getIconResource("MEMO"));
            iconView.setColorFilter(mColorManager.memoColor, PorterDuff.Mode.SRC_IN);
        }
    }

    // ボタンの色設定
    private void setButtonResource(int column, int row){
        if(colorDATA.equals("BLACK")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_black);
        } else if(colorDATA.equals("WHITE")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_white);
        } else if(colorDATA.equals("GRAY")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_gray);
        } else if(colorDATA.equals("PINK")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_pink);
        } else if(colorDATA.equals("BLUE")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_blue);
        } else if(colorDATA.equals("ORANGE")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_orange);
        } else if(colorDATA.equals("GREEN")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_green);
        } else if(colorDATA.equals("PARPLE")){
            rowDayButton[row][column].setBackgroundResource(R.drawable.day_simple_button_parple);
        }
    }

    // 枠線の色を選択
    private int getLineColorResource(){
        if(styleDATA.equals("SIMPLE")){
            return mColorManager.backgroundLineColor;
        } else if(styleDATA.equals("SHADOW")){
            return mColorManager.backgroundShadowColor;
        } else {
            return 0;
        }
    }

    // 枠線を描写する処理
    private void setDrawCanvas(Canvas mCanvas, int color, int index, int selfWidth, int selfHeight, float density) {

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(color); //色

        // Simple lines are 1 px wide and end at width - 1 / height - 1, so they stay inside the
        // view's pixel bounds.
        linePaint.setStrokeWidth(1.0f);

        switch (index) {

            case 1: // 上下の線
                mCanvas.drawLine(0, 0, selfWidth - 1, 0, linePaint); //上
                mCanvas.drawLine(0, selfHeight - 1, selfWidth - 1, selfHeight - 1, linePaint); //下
                break;

            case 2: // 左・上・下の線
                mCanvas.drawLine(0, 0, 0, selfHeight - 1, linePaint); //左
                mCanvas.drawLine(0, 0, selfWidth - 1, 0, linePaint); //上
                mCanvas.drawLine(0, selfHeight - 1, selfWidth - 1, selfHeight - 1, linePaint); //下
                break;

            case 4: // 1行目のセル
                mCanvas.drawLine(0, 0, 0, selfHeight - 1, linePaint); //左
                break;

            case 5: // 左端の列のセル
                mCanvas.drawLine(0, 0, selfWidth - 1, 0, linePaint); //上
                break;

            case 6: // その他のセル
                mCanvas.drawLine(0, 0, 0, selfHeight - 1, linePaint); //左
                mCanvas.drawLine(0, 0, selfWidth - 1, 0, linePaint); //上
                break;

            // The shadow is two 2 dp strokes along the right and bottom edges, inset 2 dp. They
            // start 3 dp from the top and left so the shadow appears offset down and to the right.
            case 11: // シャドウ枠

                // 右線
                linePaint.setStrokeWidth(2.0f * density);
                mCanvas.drawLine(selfWidth - 2.0f * density, 3.0f * density, selfWidth - 2.0f * density, selfHeight - 2.0f * density, linePaint);

                // 下線
                linePaint.setStrokeWidth(2.0f * density);
                mCanvas.drawLine(3.0f * density, selfHeight - 2.0f * density, selfWidth - 2.0f * density, selfHeight - 2.0f * density, linePaint);
                break;
        }
    }

    // 背景線の描写
    // Viewのサブクラス->背景線など
    private class LayoutView extends View {

        private int color;
        private int lineType;
        private float scaledDensity;

        public LayoutView(Context context, int color, int lineType, float scaledDensity) {
            super(context);
            this.color = color;
            this.lineType = lineType;
            this.scaledDensity = scaledDensity;
        }

        @Override
        public void onDraw(Canvas mCanvas) {
            super.onDraw(mCanvas);
            // Width and height are read at draw time, so the lines follow the cell's actual
            // laid-out size.
            setDrawCanvas(mCanvas, color, lineType, this.getWidth(), this.getHeight(), scaledDensity);
        }
    }

    // TextViewのサブクラス->背景線などをタイトルに書き込むことが必要な場合
    private class LayoutTextView extends AppCompatTextView {

        private int color;
        private int lineType;

        /**
         * The scaledDensity argument is not stored; onDraw uses the enclosing MonthLayout's
         * scaledDensity field instead.
         */
        public LayoutTextView(Context context, int color, int lineType, float scaledDensity) {
            super(context);
            this.color = color;
            this.lineType = lineType;
        }

        @Override
        public void onDraw(Canvas mCanvas) {
            // super.onDraw runs first, so the label text is drawn and the border lines go on top
            // of it.
            super.onDraw(mCanvas);
            setDrawCanvas(mCanvas, color, lineType, this.getWidth(), this.getHeight(), scaledDensity);
        }
    }
}
