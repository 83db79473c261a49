/*
 * Robolectric tests drive the year calendar and the list calendar. Each screen starts from an
 * intent that carries displayYear and displayMonth. The year test pages by half year with the
 * buttons and by year with a vertical flick. It then sets a year through the date dialog and
 * checks the year and month that a month tap hands back as the result. The list test checks the
 * rows of February 2024, opens a day, and feeds the result back. It then reads holiday, rokuyo,
 * memo and memorial-day texts, moves through months and checks that the picker clamps the day.
 * After each tap or result, idle() lets posted work run before views are read.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherCalendarsTest {

    /**
     * Builds the launch intent. The class name picks the screen in this package, and the month
     * runs 1 to 12, so (2024, 2) means February with 29 days.
     */
    private static Intent month(Class<? extends Activity> screen, int year, int month) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.sellaren.nipponcalendar", screen.getName())
                .putExtra("displayYear", year).putExtra("displayMonth", month);
    }

    @Test
    public void yearCalendarStepsByHalfYearAndYearAndReturnsAMonth() {
        YearActivity year = Robolectric.buildActivity(YearActivity.class, month(YearActivity.class, 2024, 2)).setup().get();
        // The first visible ViewAnimator holds the month panels. Its text is reread after each
        // step, so each assertion sees only the panels shown at that moment.
        ViewAnimator animator = views(year.getWindow().getDecorView(), ViewAnimator.class).get(0);
        assertTrue(texts(animator).containsAll(List.of("1月", "6月")));
        assertEquals("令和6年 2024年", ((TextView) year.findViewById(R.id.DateText)).getText().toString());

        // With January to June shown, Next moves to the second half, July to December.
        year.findViewById(R.id.NextButton).performClick();
        idle();
        assertTrue(texts(animator).containsAll(List.of("7月", "12月")));
        assertFalse(texts(animator).contains("1月"));
        // A negative dy swipes up, and the heading moves from 令和6年 to 令和7年. The year advances by
        // one.
        flick(year, 0, -400); // up: the next year
        assertEquals("令和7年 2025年", ((TextView) year.findViewById(R.id.DateText)).getText().toString());
        year.findViewById(R.id.PrevButton).performClick();
        idle();
        assertTrue(texts(animator).contains("1月"));
        // One child after Prev shows that the animator keeps only the current panel and does not
        // stack the old one.
        assertEquals(1, animator.getChildCount());

        shadowOf(year).clickMenuItem(1); // 年指定
        // pickDate takes months 1 to 12 and lowers them by one for the dialog. 1990 shows as 平成2年.
        pickDate(1990, 9, 1);
        assertEquals("平成2年 1990年", ((TextView) year.findViewById(R.id.DateText)).getText().toString());
        List<Button> months = views(animator, Button.class);
        months.get(2).performClick(); // third panel: September
        ShadowActivity shadow = shadowOf(year);
        // The shadow reads the result the screen set, so year 1990 and month 9 are checked without
        // a caller activity.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1990, shadow.getResultIntent().getIntExtra("displayYear", 0));
        assertEquals(9, shadow.getResultIntent().getIntExtra("displayMonth", 0));
    }

    /**
     * Searches only the rows the ListView has laid out. A day outside them fails with the texts
     * that are shown.
     */
    private static View row(ListView list, int day) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.dayText)).getText().toString().equals(String.valueOf(day))) return row;
        }
        throw new AssertionError("row " + day + " not shown: " + texts(list));
    }

    /**
     * A hidden holiday label counts as "". This way a day without a holiday compares as empty,
     * whatever text a reused row still holds.
     */
    private static String holiday(ListView list, int day) {
        TextView holiday = row(list, day).findViewById(R.id.holidayText);
        return holiday.getVisibility() == View.VISIBLE ? holiday.getText().toString() : "";
    }

    @Test
    public void listCalendarShowsEachDayAndOpensIt() {
        ListCalendarActivity list = Robolectric.buildActivity(ListCalendarActivity.class, month(ListCalendarActivity.class, 2024, 2)).setup().get();
        ListView rows = views(list.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(29, rows.getAdapter().getCount());
        assertEquals("木", ((TextView) row(rows, 1).findViewById(R.id.weekText)).getText().toString());

        // Position 11 is the twelfth row, and the DayActivity intent carries displayDay 12, one
        // more than the position.
        rows.performItemClick(rows.getChildAt(0), 11, 11);
        Intent day = shadowOf(list).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(12, day.getIntExtra("displayDay", 0));

        // Back from the day view the list starts at the chosen row and fills upward as it scrolls.
        shadowOf(list).receiveResult(day, Activity.RESULT_OK, new Intent());
        idle();
        // The list is looked up again after the result, because the screen may have built a new
        // ListView.
        rows = views(list.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals("振替\n休日", holiday(rows, 12));
        // Scrolling up by 200 px lays out rows above the chosen one, so the 11th and 10th can be
        // found.
        rows.scrollListBy(-200);
        idle();
        assertEquals("振替\n休日", holiday(rows, 12));
        assertEquals("建国記\n念の日", holiday(rows, 11));
        assertEquals("", holiday(rows, 10));
        assertEquals("先勝", ((TextView) row(rows, 10).findViewById(R.id.rokuyoText)).getText().toString());

        // The memo is written straight to the database. The second result makes the screen reload.
        // getView at position 13 then builds the 14th's row without scrolling to it.
        new DataSQLiteManager(list).saveMessageData(2024, 2, 14, "チョコを買う");
        shadowOf(list).receiveResult(day, Activity.RESULT_OK, new Intent());
        View fourteenth = rows.getAdapter().getView(13, null, rows);
        assertEquals(List.of("バレンタインデー"), texts(fourteenth.findViewById(R.id.messageLayout)));
        assertEquals("チョコを買う", ((TextView) fourteenth.findViewById(R.id.memoText)).getText().toString());

        list.findViewById(R.id.NextButton).performClick();
        idle();
        assertEquals("2024年 3月", ((TextView) list.findViewById(R.id.DateText)).getText().toString());
        rows = views(list.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(31, rows.getAdapter().getCount());

        // On the 31st the month picker of a 30-day month opens on that month's last day.
        list.findViewById(R.id.NextButton).performClick();
        idle();
        // Sets today to the 31st so the check does not depend on the real date. April has 30 days,
        // so the picker opens on 30.
        ReflectionHelpers.setField(list, "displayToday", 31);
        shadowOf(list).clickMenuItem(3); // 年指定
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(30, picker.getDatePicker().getDayOfMonth());
        // OK with the clamped day keeps April in the heading.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024年 4月", ((TextView) list.findViewById(R.id.DateText)).getText().toString());
    }
}
