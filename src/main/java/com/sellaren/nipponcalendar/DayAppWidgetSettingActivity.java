/*
 * Builds, entirely in code, a screen where the user picks one of 16 day-widget backgrounds, a
 * label language and a start screen, then stores the choices and refreshes the widget. onCreate
 * measures the usable width and opens the default preferences before getLayout runs, because
 * getLayout reads the stored strings through the three lookup methods and sizes the icon grid from
 * that width. Selections made on screen only change the three index fields. Nothing is written
 * until onDestroy calls savePreference, which maps each index back to its stored string and asks
 * DayAppWidgetUpdate to redraw.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

public class DayAppWidgetSettingActivity extends Activity
{
    private final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Index of the next icon while the grid is built; each click listener's initializer also reads
     * it, so it must be reset before a build starts.
     */
    private int iconCount = 0;
    private int displayWidth;
    /**
     * One button per background, indexed like widgetResource and colorDataString; the click
     * handler walks all 16 to clear the highlight, so every slot must be filled by getLayout
     * first.
     */
    private Button[] rowBackButton = new Button[16];

    private SharedPreferences.Editor defaultEditor;
    private SharedPreferences defaultSP;
    /**
     * Spinner labels; position i matches languageDataString[i], the value stored under
     * WIDGET_LANGUAGE.
     */
    private String[] languageString = new String[]{"日本語", "English"};
    /**
     * Spinner labels; position i matches startDataString[i], the value stored under WIDGET_START.
     */
    private String[] startString = new String[]{"通常起動", "当日メモ画面を起動", "年間カレンダーを起動", "リストカレンダーを起動"};
    private String[] languageDataString = new String[]{"JAPANESE", "ENGLISH"};
    private String[] startDataString = new String[]{"NORMAL", "DAY", "YEAR", "LIST"};
    /**
     * Stored values for WIDGET_COLOR, in the same order as widgetResource, so one index picks both
     * the preview image and the saved string; for example index 9 is DAY_B01 with widget_day_b01.
     */
    private String[] colorDataString = new String[]{"DAY_A01", "DAY_A02", "DAY_A03", "DAY_A04", "DAY_A05", "DAY_A06", "DAY_A07", "DAY_A08", "DAY_A21", "DAY_B01", "DAY_B21", "DAY_C01", "DAY_C02", "DAY_C03", "DAY_C04", "DAY_C05"};
    /**
     * The three current selections are held as array indexes: set from preferences in getLayout,
     * changed by the icon buttons and spinners, and turned back into strings by savePreference.
     */
    private int languageID = 0;
    private int widgetID = 0;
    private int startID = 0;
    private int[] widgetResource = new int[]{R.drawable.widget_day_a01, R.drawable.widget_day_a02, R.drawable.widget_day_a03, R.drawable.widget_day_a04, R.drawable.widget_day_a05, R.drawable.widget_day_a06, R.drawable.widget_day_a07, R.drawable.widget_day_a08, R.drawable.widget_day_a21, R.drawable.widget_day_b01, R.drawable.widget_day_b21, R.drawable.widget_day_c01, R.drawable.widget_day_c02, R.drawable.widget_day_c03, R.drawable.widget_day_c04, R.drawable.widget_day_c05};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("ウィジェットの設定");
        // The width must be known before getLayout, which divides it into icon cells.
        displayWidth = getScreenWidth(this);
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the activity's life and used only in savePreference.
        defaultEditor = defaultSP.edit();
        setContentView(getLayout());
    }

//閉じるときに設定を保存する
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Saving here writes all changes made on the screen together, once, as the activity ends,
        // and then redraws the widget.
        savePreference();
    }

    /**
     * Returns the window width in pixels that content can use. From API 30 it takes the current
     * window bounds minus the left and right system-bar insets, counted whether or not the bars
     * are visible; earlier versions use the display's widthPixels with no inset adjustment.
     */
    public static int getScreenWidth(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            final Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return metrics.getBounds().width() - insets.left - insets.right;
        } else {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
    }

    /**
     * Reads the three stored choices, then builds the view tree: a scrolling column holding a
     * heading and a table of background icons, a heading and language spinner, a heading and
     * start-screen spinner, and a bottom spacer. Each selector starts at the index read here.
     */
    private FrameLayout getLayout()
    {
        // Any stored value not in colorDataString, including the default RED, resolves to index 0,
        // the first background.
        widgetID = getColorID(defaultSP.getString("WIDGET_COLOR", "RED"));
        languageID = getLanguageID(defaultSP.getString("WIDGET_LANGUAGE", "JAPANESE"));
        startID = getStartID(defaultSP.getString("WIDGET_START", "NORMAL"));

        new ColorManager(getResources(), "BLACK");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity also includes the user's font scale, so every size below that is
        // multiplied by it grows with larger font settings.
        float density = metrics.scaledDensity;

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        frameLayout.setFitsSystemWindows(true);
        {
            ScrollView baseScroll = new ScrollView(this);
            baseScroll.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            frameLayout.addView(baseScroll);
            {
                LinearLayout baseLinear = new LinearLayout(this);
                baseLinear.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                baseLinear.setOrientation(LinearLayout.VERTICAL);
                baseLinear.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                baseScroll.addView(baseLinear);
                {
                    TextView widgetText = new TextView(this);
                    widgetText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    widgetText.setPadding((int)(16*density), (int)(4*density), (int)(4*density), (int)(4*density));
                    widgetText.setTextSize(18);
                    widgetText.setText("・背景を選んでください");
                    baseLinear.addView(widgetText);

                    FrameLayout widgetFrame = new FrameLayout(this);
                    widgetFrame.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    widgetFrame.setPadding((int)(4*density), (int)(4*density), (int)(4*density), (int)(4*density));
                    baseLinear.addView(widgetFrame);
                    {
                        TableLayout widgetTable = new TableLayout(this);
                        widgetTable.setLayoutParams(new TableLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        widgetFrame.addView(widgetTable);
                        {
                            // Reset so a rebuild starts at the first icon.
                            iconCount = 0;
                            // Gives the icons per row. Example: a 1080 px wide window at scaled
                            // density 3.0 fits 1080 / 240 = 4 icons, giving four rows of four. A
                            // window narrower than one cell still gets one icon per row.
                            int horizonIconCount = Math.max(1, displayWidth / ((int)(80 * density)));
                            // Adds rows until all 16 icons are placed; the inner break ends a
                            // partly filled last row, so at 5 per row the rows hold 5, 5, 5 and 1.
                            while(iconCount < 16)
                            {
                                TableRow tableRow = new TableRow(this);
                                tableRow.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, (int)(80 * density)));
                                tableRow.setGravity(Gravity.CENTER);
                                widgetTable.addView(tableRow);

                                for(int i=0; i<horizonIconCount; i++)
                                {
                                    if(iconCount >= 16) break;
                                    FrameLayout iconLinear = new FrameLayout(this);
                                    // Each cell is 76 scaled units inside an 80-unit row, leaving
                                    // a margin; the button and the preview image are layered in
                                    // this frame.
                                    iconLinear.setLayoutParams(new TableRow.LayoutParams((int)(76 * density), (int)(76 * density)));
                                    tableRow.addView(iconLinear);
                                    {
                                        rowBackButton[iconCount] = new Button(this);
                                        rowBackButton[iconCount].setLayoutParams(new TableRow.LayoutParams((int)(76 * density), (int)(76 * density)));
                                        rowBackButton[iconCount].setOnClickListener(new View.OnClickListener() {
                                            // Copies iconCount when the listener is created;
                                            // reading the field inside onClick would see its final
                                            // value 16 instead of this button's index.
                                            int iconIndex = iconCount;
                                            @Override
                                            public void onClick(View view) {
                                                widgetID = iconIndex;
                                                // Clears every highlight before drawing the chosen
                                                // one, so only one button is outlined; the choice is
                                                // saved only later, in savePreference.
                                                for(int i=0; i<16; i++) rowBackButton[i].setBackgroundResource(0);
                                                rowBackButton[iconIndex].setBackgroundResource(R.drawable.line_widget);
                                            }
                                        });
                                        // Outlines the stored background so the screen opens
                                        // showing the current choice.
                                        if(iconCount == widgetID) rowBackButton[iconCount].setBackgroundResource(R.drawable.line_widget);
                                        else
                                            rowBackButton[iconCount].setBackgroundResource(0);
                                        iconLinear.addView(rowBackButton[iconCount]);

                                        LinearLayout buttonFrame = new LinearLayout(this);
                                        buttonFrame.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                                        buttonFrame.setGravity(Gravity.CENTER);
                                        iconLinear.addView(buttonFrame);
                                        {
                                            ImageView iconImage = new ImageView(this);
                                            iconImage.setLayoutParams(new ViewGroup.LayoutParams((int)(72 * density), (int)(72 * density)));
                                            // The preview comes from widgetResource at the same
                                            // index the listener stores, keeping the picture and
                                            // the saved value matched.
                                            iconImage.setImageResource(widgetResource[iconCount]);
                                            buttonFrame.addView(iconImage);
                                        }
                                    }
                                    iconCount++;
                                }
                            }
                        }
                    }

                    TextView languageText = new TextView(this);
                    languageText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    languageText.setPadding((int)(16*density), (int)(4*density), (int)(4*density), (int)(4*density));
                    languageText.setTextSize(18);
                    languageText.setText("・言語を選んでください");
                    baseLinear.addView(languageText);

                    Spinner languageSpinner = new Spinner(this);
                    languageSpinner.setLayoutParams(new ViewGroup.LayoutParams((int)(140*density), WRAP_CONTENT));
                    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languageString);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    languageSpinner.setAdapter(adapter);
                    // Preselects the stored language, which is index 0 when the stored value was
                    // unknown.
                    languageSpinner.setSelection(languageID);
                    languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For an ArrayAdapter the row id equals the position, so this is the
                            // index into languageString and languageDataString.
                            languageID = (int)id;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    baseLinear.addView(languageSpinner);

                    TextView startText = new TextView(this);
                    startText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    startText.setPadding((int)(16*density), (int)(4*density), (int)(4*density), (int)(4*density));
                    startText.setTextSize(18);
                    startText.setText("・起動時の開始画面を設定");
                    baseLinear.addView(startText);

                    Spinner startSpinner = new Spinner(this);
                    startSpinner.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                    ArrayAdapter startAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, startString);
                    startAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    startSpinner.setAdapter(startAdapter);
                    startSpinner.setSelection(startID);
                    startSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The same id-as-position mapping, here indexing startString and
                            // startDataString.
                            startID = (int)id;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    baseLinear.addView(startSpinner);

                    View resView = new View(this);
                    // Empty 16-unit spacer so the last spinner does not sit flush with the bottom
                    // of the scroll area.
                    resView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, (int)(16*density)));
                    baseLinear.addView(resView);
                }
            }
        }
        return frameLayout;
    }

    /**
     * Maps each selected index back to its stored string (for example widgetID 11 writes DAY_C01)
     * and commits, which writes synchronously. DayAppWidgetUpdate.update then reads the same
     * default preferences and draws the new choice.
     */
    private void savePreference()
    {
        defaultEditor.putString("WIDGET_COLOR", colorDataString[widgetID]);
        defaultEditor.putString("WIDGET_LANGUAGE", languageDataString[languageID]);
        defaultEditor.putString("WIDGET_START", startDataString[startID]);
        defaultEditor.commit();
        DayAppWidgetUpdate dayAppWidgetUpdate = new DayAppWidgetUpdate();
        dayAppWidgetUpdate.update(this);
    }

    /**
     * Searches colorDataString for the stored string and returns the first match's index, for
     * example DAY_A21 gives 8; an unmatched value yields 0.
     */
    private int getColorID(String colorString)
    {
        int returnID = 0;
        for(int i=0; i<colorDataString.length; i++)
        {
            if(colorDataString[i].equals(colorString))
            {
                returnID = i;
                break;
            }
        }
        if(returnID < colorDataString.length) return returnID;
        else
            return 0;
    }

    /**
     * The same lookup over languageDataString: ENGLISH gives 1, while JAPANESE or any unknown
     * value gives 0. Inside this method the parameter hides the languageString label field.
     */
    private int getLanguageID(String languageString)
    {
        int returnID = 0;
        for(int i=0; i<languageDataString.length; i++)
        {
            if(languageDataString[i].equals(languageString))
            {
                returnID = i;
                break;
            }
        }
        if(returnID < languageDataString.length) return returnID;
        else
            return 0;
    }

    /**
     * The same lookup over startDataString: LIST gives 3, and an unknown value gives 0, the NORMAL
     * start. Inside this method the parameter hides the startString label field.
     */
    private int getStartID(String startString)
    {
        int returnID = 0;
        for(int i=0; i<startDataString.length; i++)
        {
            if(startDataString[i].equals(startString))
            {
                returnID = i;
                break;
            }
        }
        if(returnID < startDataString.length) return returnID;
        else
            return 0;
    }
}
