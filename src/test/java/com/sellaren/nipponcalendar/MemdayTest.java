/*
 * Walks the memorial-day screens: MemdayListActivity lists rows, MemdayEditActivity adds or edits
 * one, and MemdayIconActivity picks its icon. The list field is shared by the helpers, which read
 * names from the list's adapter, while register fills the edit screen, confirms and returns to the
 * list. memdays checks the result apart from the screens by asking MemdaySQLiteManager which
 * memorial days fall on a date.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemdayTest {

    private MemdayListActivity list;

    private ListView rows() {
        return views(list.getWindow().getDecorView(), ListView.class).get(0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // The adapter holds MemdayListItemBean rows, read here in display order.
        for (int i = 0; i < rows().getAdapter().getCount(); i++) names.add(((MemdayListItemBean) rows().getAdapter().getItem(i)).getName());
        return names;
    }

    /** Fills the edit screen (positions of the year, month, day, week-number and weekday spinners) and registers it. */
    private void register(MemdayEditActivity edit, int year, int month, int day, int wnum, int week, String name) {
        ((Spinner) edit.findViewById(R.id.YearSpinner)).setSelection(year);
        ((Spinner) edit.findViewById(R.id.MonthSpinner)).setSelection(month);
        ((Spinner) edit.findViewById(R.id.DaySpinner)).setSelection(day);
        ((Spinner) edit.findViewById(R.id.WeekNumSpinner)).setSelection(wnum);
        ((Spinner) edit.findViewById(R.id.WeekSpinner)).setSelection(week);
        ((EditText) edit.findViewById(R.id.NameEditText)).setText(name);
        edit.findViewById(R.id.RegistButton).performClick();
        idle();
        // Registering asks for confirmation, and the positive button accepts.
        press(DialogInterface.BUTTON_POSITIVE);
        returnTo(list, edit);
    }

    private static List<String> memdays(int year, int month, int day) {
        MemdaySQLiteManager memday = new MemdaySQLiteManager(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        // getMemdayData also takes the weekday, which it needs for rules tied to a weekday.
        for (String[] row : memday.getMemdayData(year, month, day, new CalendarManager().getWeekday(year, month, day))) names.add(row[0]);
        return names;
    }

    @Test
    public void memorialDaysAreListedAddedEditedAndDeleted() {
        list = Robolectric.buildActivity(MemdayListActivity.class).setup().get();
        // A fresh database starts with these five memorial days, in this order.
        assertEquals(List.of("母の日", "父の日", "クリスマス", "バレンタインデー", "ホワイトデー"), names());
        assertEquals(List.of("母の日"), memdays(2024, 5, 12));

        // A fixed date, every year, with an icon picked on the icon screen.
        views(list.getWindow().getDecorView(), Button.class).get(0).performClick();
        MemdayEditActivity edit = follow(list, MemdayEditActivity.class);
        // Opening the icon screen replaces started, so the edit screen's intent is kept here and
        // put back afterwards for register's return to the list.
        Intent editIntent = started;
        edit.findViewById(R.id.IconButton).performClick();
        MemdayIconActivity icons = follow(edit, MemdayIconActivity.class);
        // The icon buttons follow the screen's first two buttons.
        views(icons.getWindow().getDecorView(), Button.class).get(2 + 29).performClick(); // STAR
        views(icons.getWindow().getDecorView(), Button.class).get(0).performClick();
        returnTo(edit, icons);
        started = editIntent;
        // Year position 0 makes it yearly; with no week rule, month position 7 and day position 8
        // give July 7, as 2031 confirms.
        register(edit, 0, 7, 8, 0, 0, "七夕");
        assertTrue(names().contains("七夕"));
        assertEquals(List.of("七夕"), memdays(2031, 7, 7));
        // A new row is appended after the five defaults, so it is index 5.
        assertEquals("STAR", new MemdaySQLiteManager(list).getMemdayList().get(5).getIcon());

        // The second Sunday of every month.
        views(list.getWindow().getDecorView(), Button.class).get(0).performClick();
        register(follow(list, MemdayEditActivity.class), 0, 0, 1, 2, 0, "第2日曜日の集まり");
        // 2024-03-10 is March's second Sunday and 03-03 its first, which does not match.
        assertEquals(List.of("第2日曜日の集まり"), memdays(2024, 3, 10));
        assertEquals(List.of(), memdays(2024, 3, 3));
        assertTrue(memdays(2024, 5, 12).containsAll(List.of("母の日", "第2日曜日の集まり")));

        // Edit: tap the row, 編集, change the name.
        rows().performItemClick(null, 5, 5);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        edit = follow(list, MemdayEditActivity.class);
        assertEquals("七夕", ((EditText) edit.findViewById(R.id.NameEditText)).getText().toString());
        register(edit, 0, 7, 8, 0, 0, "七夕まつり");
        // Only the new name is found on 7/7, so the row was updated, not duplicated.
        assertEquals(List.of("七夕まつり"), memdays(2031, 7, 7));

        // Delete: tap the row, 削除, confirm.
        rows().performItemClick(null, 0, 0);
        idle();
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(names().contains("母の日"));
        // The second-Sunday row still matches 5/12 once 母の日 is gone.
        assertEquals(List.of("第2日曜日の集まり"), memdays(2024, 5, 12));
    }

    @Test
    public void anEmptyNameIsRefused() {
        list = Robolectric.buildActivity(MemdayListActivity.class).setup().get();
        MemdayEditActivity edit = Robolectric.buildActivity(MemdayEditActivity.class).setup().get();
        edit.findViewById(R.id.RegistButton).performClick();
        idle();
        assertEquals("記念日の名称を入力してください", ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast, keeps the edit screen open and stores nothing, leaving five
        // rows.
        assertFalse(edit.isFinishing());
        assertEquals(5, new MemdaySQLiteManager(edit).getMemdayList().size());
    }
}
