/*
 * Lets the user view and edit a free-text note for one calendar date. The date and the screen's
 * scaled density arrive as intent extras. onCreate reads the skin colour preference and builds a
 * ColorManager and a DataSQLiteManager. It then inflates the base layout, adds a date header and a
 * ruled edit box in code, and loads the stored text into that box. Leaving by the back button, the
 * back key or the menu all go through backIntent, which either deletes the date's entry or saves
 * the typed text, then finishes with RESULT_OK. Clearing only empties the edit box, and nothing is
 * written until backIntent runs.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

public class MessageActivity extends Activity {
    private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
    private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

    private final int topButtonLayoutHeight = 46;
    private final int topButtonLineHeight = 4;
    private final int buttonWidth = 60;
    private final int buttonHeight = 42;

    private final int dayLayoutHeight = 50;

    /**
     * Created in onCreate and used both to load the note and, in backIntent, to save or delete it.
     */
    private DataSQLiteManager mDataSQLiteManager;

    private LinedEditText messageEditText;
    private LinearLayout wholeLinearLayout;

    /**
     * Result of loadScheduleData for the displayed date: index 0 fills the edit box and index 1 is
     * tested against "NONE" in backIntent, so the array must hold at least two entries.
     */
    private String[] dataString;
    private String colorDATA;

    private int displayYear;
    private int displayMonth;
    private int displayDay;

    /**
     * Taken from the launching intent, and every size built in code is multiplied by it, so a
     * missing extra (default 0) collapses those heights and paddings to zero.
     */
    private float scaledDensity;

    private ColorManager mColorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        scaledDensity = intent.getFloatExtra("scaledDensity", 0);
        displayYear = intent.getIntExtra("displayYear", 0);
        displayMonth = intent.getIntExtra("displayMonth", 0);
        displayDay = intent.getIntExtra("displayDay", 0);

        SharedPreferences prefBasic = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "BLACK" when no skin has been chosen; the same string later picks
        // drawables in getBackDayResources and getBackMessageLayoutResources.
        colorDATA = prefBasic.getString("SKIN_COLOR", "BLACK");

        // Created before setLayoutView because the views built there, including LinedEditText's
        // constructor, read its colours.
        mColorManager = new ColorManager(getResources(), colorDATA);
        mDataSQLiteManager = new DataSQLiteManager(this);

        // The inflated layout supplies ContentLayout, MenuLayout and the two buttons that
        // setLayoutView and SetButtonListener look up, so it has to be set first.
        setContentView(R.layout.activity_message);

        setLayoutView();

        SetButtonListener();

        // Runs after setLayoutView so that messageEditText already exists when the stored text is
        // put into it.
        dataString = mDataSQLiteManager.loadScheduleData(displayYear, displayMonth, displayDay);
        messageEditText.setText(dataString[0]);
    }

    private void setLayoutView() {
        wholeLinearLayout = new LinearLayout(this);
        wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
        wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
        
        // The call order sets the vertical stacking: the date header comes first, then the message
        // area that takes the remaining height.
        createMonthLayout();
        createMessageLayout();
        
        FrameLayout contentLayout = (FrameLayout)findViewById(R.id.ContentLayout);
        contentLayout.addView(wholeLinearLayout);

        ConstraintLayout MenuLayout = (ConstraintLayout) findViewById(R.id.MenuLayout);
        MenuLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
    }

    private void SetButtonListener() {
        Button backButton = (Button) findViewById(R.id.BackButton);
        Button eraseButton = (Button) findViewById(R.id.EraceButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the soft keyboard using the button's window token before the activity
                // saves and finishes.
                InputMethodManager inputMethodManager = (InputMethodManager)MessageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                backIntent();
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearMessage();
            }
        });
    }
    
    private void createMonthLayout() {
        LinearLayout monthLayout = new LinearLayout(this);
        // The height is 50 scaled units; for example, a density of 2.0 gives 100 pixels.
        monthLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int)(dayLayoutHeight  * scaledDensity)));
        monthLayout.setOrientation(LinearLayout.HORIZONTAL);
        monthLayout.setGravity(Gravity.CENTER);
        wholeLinearLayout.addView(monthLayout);

        TextView dayTextView = new TextView(this);
        dayTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dayTextView.setGravity(Gravity.CENTER);
        dayTextView.setTextSize(20);
        dayTextView.setPadding((int)(4 * scaledDensity), 0, (int)(4 * scaledDensity), 0);
        dayTextView.setTextColor(mColorManager.normalColor);
        dayTextView.setText(displayYear +"年 "+ displayMonth +"月 "+ displayDay +"日");
        dayTextView.setBackgroundResource(getBackDayResources());
        monthLayout.addView(dayTextView);
    }

    private void createMessageLayout() {
        FrameLayout messageLayout = new FrameLayout(this);
        // Zero height with weight 1 makes this area fill whatever height the date header leaves in
        // the vertical layout.
        messageLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        messageLayout.setPadding((int)(6 * scaledDensity), (int)(6 * scaledDensity), (int)(6 * scaledDensity), (int)(6 * scaledDensity));
        wholeLinearLayout.addView(messageLayout);

        FrameLayout lineWindowLayout = new FrameLayout(this);
        lineWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        lineWindowLayout.setPadding((int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity));
        lineWindowLayout.setBackgroundResource(getBackMessageLayoutResources());
        messageLayout.addView(lineWindowLayout);

        // Built only after mColorManager is set, since the constructor reads its line colour.
        messageEditText = new LinedEditText(this, null);
        messageEditText.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        messageEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        messageEditText.setTextSize(22);
        messageEditText.setScrollContainer(true);
        messageEditText.setTextColor(mColorManager.normalColor);
        messageEditText.setBackgroundColor(Color.TRANSPARENT);
        lineWindowLayout.addView(messageEditText);
    }

    private int getBackDayResources() {
        int id;
        // The WHITE skin gets the black date background, and every other skin value gets the white
        // one.
        if(colorDATA.equals("WHITE")) {
            id = R.drawable.year_background_black;
        }
        else {
            id = R.drawable.year_background_white;
        }
        return id;
    }

    private int getBackMessageLayoutResources() {
        int id;
        // Only BLACK gets the white window; any other value, WHITE included, gets the black one.
        if(colorDATA.equals("BLACK")) {
            id = R.drawable.line_window_white_default;
        }
        else {
            id = R.drawable.line_window_black_default;
        }
        return id;
    }

    /**
     * An inner rather than static class, so it can read the enclosing activity's mColorManager for
     * its rule colour.
     */
    public class LinedEditText extends AppCompatEditText {
        /**
         * Reused on every draw, so onDraw allocates nothing per frame.
         */
        private Rect mRect = new Rect();
        private Paint mPaint = new Paint();

        public LinedEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mColorManager.backgroundLineColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws one rule per text line, one pixel below the baseline that getLineBounds
            // returns, then lets the superclass draw the text on top of the rules.
            int lineNum = getLineCount();
            Rect r = mRect;
            Paint paint = mPaint;
            int base;
            for (int i = 0; i < lineNum; i++) {
                base = getLineBounds(i, r);
                canvas.drawLine(r.left, base + 1, r.right, base + 1, paint);
            }
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // The back key never reaches the superclass: the press runs backIntent and returns false,
        // and the release returns true.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                backIntent();
                return false;
            }
            else{
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void clearMessage() {
        messageEditText.setText("");
    }

    private void backIntent() {
        // An entry whose index 1 is "NONE" and whose text is now empty is deleted for the single
        // day, since the start and end dates are the same. Any other case, including empty text
        // when index 1 differs, is saved as is.
        if(dataString[1].equals("NONE") && messageEditText.getText().toString().length() == 0) {
            mDataSQLiteManager.deleteScheduleData(displayYear, displayMonth, displayDay, displayYear, displayMonth, displayDay);
        }
        else {
            mDataSQLiteManager.saveMessageData(displayYear, displayMonth, displayDay, messageEditText.getText().toString());
        }

        // Reported the same way whether the entry was saved or deleted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ids 0 and 1 must match the cases in onOptionsItemSelected.
        menu.add(0, 0, 0, "消去").setIcon(R.drawable.menu_delete);
        menu.add(1, 1, 0, "戻る").setIcon(R.drawable.menu_back);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 0:
                clearMessage();
                return true;
            case 1:
                backIntent();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
