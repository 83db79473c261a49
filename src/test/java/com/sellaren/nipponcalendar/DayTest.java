/*
 * Drives the day screen through Robolectric: DayActivity is opened on a date by its displayYear,
 * displayMonth and displayDay extras, and the tests flick it, open the memo and icon screens from
 * it, come back and read what DataSQLiteManager stored for that date. loadScheduleData gives the
 * memo at index 0 and the icon list at index 1, and a cleared day reads an empty memo and NONE.
 * The icon test then checks that the month and list screens show the same icons.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayTest {

    private static DayActivity openDay(int year, int month, int day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("displayYear", year).putExtra("displayMonth", month).putExtra("displayDay", day);
        return Robolectric.buildActivity(DayActivity.class, intent).setup().get();
    }

    private static String[] stored(int year, int month, int day) {
        return new DataSQLiteManager(RuntimeEnvironment.getApplication()).loadScheduleData(year, month, day);
    }

    @Test
    public void dayViewShowsTheDayAndFlicksToTheNext() {
        DayActivity day = openDay(2024, 2, 11);
        List<String> texts = texts(day);
        // Two-line labels are matched with the newline inside them, as in 建国記念の日 split after 記.
        assertTrue(texts.containsAll(List.of("2024年", "令和6年", "2月", "如月", "11", "建国記\n念の日", "友引", "日曜日")));
        // A leftward flick moves to the next day; changeView keeps only the newest page, so the
        // animator has one child.
        flick(day, -200, 0);
        ViewAnimator animator = views(day.getWindow().getDecorView(), ViewAnimator.class).get(0);
        assertEquals(1, animator.getChildCount());
        assertTrue(texts(animator).containsAll(List.of("12", "振替\n休日", "月曜日")));
        // Two more flicks reach 2/14, whose memorial day バレンタインデー is listed on the day view.
        flick(day, -200, 0);
        flick(day, -200, 0);
        assertTrue(texts(day).contains("バレンタインデー"));
    }

    @Test
    public void memoIsTypedSavedShownAndErased() {
        DayActivity day = openDay(2024, 5, 3);
        day.findViewById(R.id.SetNoteButton).performClick();
        MessageActivity message = follow(day, MessageActivity.class);
        views(message.getWindow().getDecorView(), EditText.class).get(0).setText("憲法記念日の集まり");
        message.findViewById(R.id.BackButton).performClick();
        returnTo(day, message);
        // Back both saves the typed memo and returns, so it is stored by the time the day screen
        // is back.
        assertEquals("憲法記念日の集まり", stored(2024, 5, 3)[0]);
        // startsWith lets the shown memo carry more text after it.
        assertTrue(texts(day).stream().anyMatch(text -> text.startsWith("憲法記念日の集まり")));

        day.findViewById(R.id.SetNoteButton).performClick();
        message = follow(day, MessageActivity.class);
        // Erasing clears the memo, and with no icons set either the stored row reads an empty memo
        // and NONE.
        message.findViewById(R.id.EraceButton).performClick();
        message.findViewById(R.id.BackButton).performClick();
        returnTo(day, message);
        assertArrayEquals(new String[]{"", "NONE"}, stored(2024, 5, 3));
    }

    @Test
    public void iconsAreChosenInSlotsAndShownEverywhere() {
        DayActivity day = openDay(2024, 5, 5);
        day.findViewById(R.id.SetIconButton).performClick();
        DayIconActivity icons = follow(day, DayIconActivity.class);
        List<Button> buttons = views(icons.getWindow().getDecorView(), Button.class);
        // 0 back, 1 erase, 2..5 the four slots, then one button per icon in IconDataManager order
        buttons.get(6 + 5).performClick();            // BIRTHDAY into slot 1
        // A slot is chosen by an ACTION_DOWN touch on its button, not a click; index 3 is the
        // second slot.
        buttons.get(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buttons.get(6 + 7).performClick();            // SHOPPING into slot 2
        buttons.get(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buttons.get(6 + 8).performClick();            // MUSIC into slot 3 ...
        // Erase empties only the chosen slot, leaving slot 3 blank in the stored list.
        buttons.get(1).performClick();                // ... and erased again
        buttons.get(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buttons.get(6 + 2).performClick();            // MARK_STAR into slot 4
        buttons.get(0).performClick();
        returnTo(day, icons);
        // Filled slots are joined with commas in slot order, and the empty third slot leaves no
        // gap.
        assertEquals("BIRTHDAY,SHOPPING,MARK_STAR", stored(2024, 5, 5)[1]);
        // the moon and three icons
        assertEquals(4, views(day.getWindow().getDecorView(), ImageView.class).stream().filter(view -> view.getDrawable() != null).count());

        // SET_ITEM ICON makes the month view start on the icon item; menu item 3 then jumps to May
        // 2024.
        settings().putString("SET_ITEM", "ICON").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(3);
        pickDate(2024, 5, 1);
        ViewAnimator animator = views(main.getWindow().getDecorView(), ViewAnimator.class).get(0);
        // three on the 5th and 母の日's carnation on the 12th
        assertEquals(4, views(animator, ImageView.class).stream().filter(view -> view.getDrawable() != null).count());

        Intent list = new Intent().putExtra("displayYear", 2024).putExtra("displayMonth", 5);
        ListCalendarActivity listCalendar = Robolectric.buildActivity(ListCalendarActivity.class, list).setup().get();
        ListView rows = views(listCalendar.getWindow().getDecorView(), ListView.class).get(0);
        // Position 4 is the 5th; its three icons may be split over the row's two layouts, so both
        // are counted.
        android.view.View fifth = rows.getAdapter().getView(4, null, rows);
        assertEquals(3, ((android.view.ViewGroup) fifth.findViewById(R.id.iconLayout_01)).getChildCount()
                + ((android.view.ViewGroup) fifth.findViewById(R.id.iconLayout_02)).getChildCount());
    }

    @Test
    public void eraseAsksFirstThenClearsMemoAndIcons() {
        DataSQLiteManager data = new DataSQLiteManager(RuntimeEnvironment.getApplication());
        data.saveMessageData(2024, 6, 1, "消すメモ");
        data.saveIconData(2024, 6, 1, "STAR,HEART");
        DayActivity day = openDay(2024, 6, 1);
        // The first click only asks; the memo stays stored until the positive button is pressed.
        day.findViewById(R.id.EraceButton).performClick();
        idle();
        assertEquals("消すメモ", stored(2024, 6, 1)[0]);
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"", "NONE"}, stored(2024, 6, 1));
    }
}
