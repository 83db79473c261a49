/*
 * Tests memo deletion by date range on DeleteMemoryActivity and DeletePickerActivity. Before each
 * test five memos are saved at -40, -1, 0, 1 and 40 days from today, and memos() reads the days
 * from -40 to +40 back in date order, so every check is a list of the memos that survive. Because
 * today comes from the device clock, the survivors of the month-based ranges depend on the day the
 * tests run.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteMemoTest {

    private DataSQLiteManager data;
    private final Calendar today = Calendar.getInstance();

    /** Memos on the day offset days from today. */
    private void memo(int offset) {
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DATE, offset);
        // Calendar.MONTH counts from 0 and DataSQLiteManager from 1, hence the + 1.
        data.saveMessageData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE), "memo " + offset);
    }

    private List<String> memos() {
        List<String> memos = new ArrayList<>();
        // The scan spans exactly the saved offsets; an empty memo string marks a day with none.
        for (int offset = -40; offset <= 40; offset++) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, offset);
            String memo = data.loadScheduleData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE))[0];
            if (!memo.isEmpty()) memos.add(memo);
        }
        return memos;
    }

    @Before
    public void memos40DaysApart() {
        data = new DataSQLiteManager(RuntimeEnvironment.getApplication());
        memo(-40);
        memo(-1);
        memo(0);
        memo(1);
        memo(40);
    }

    private void deleteRange(int position) {
        DeleteMemoryActivity delete = Robolectric.buildActivity(DeleteMemoryActivity.class).setup().get();
        ListView ranges = views(delete.getWindow().getDecorView(), ListView.class).get(0);
        // Positions pick the preset ranges in list order; the confirmation dialog must be accepted
        // before anything is deleted.
        ranges.performItemClick(null, position, position);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("メモを消去しました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetRanges() {
        // The steps build on each other: before today removes -40 and -1, next month on takes +40,
        // which is always in a later month, and after today then takes +1.
        deleteRange(0); // before today
        assertEquals(List.of("memo 0", "memo 1", "memo 40"), memos());
        deleteRange(3); // from next month on
        assertEquals(List.of("memo 0", "memo 1"), memos());
        deleteRange(1); // after today
        assertEquals(List.of("memo 0"), memos());
        deleteRange(4); // all
        assertEquals(List.of(), memos());
    }

    @Test
    public void lastMonthAndBefore() {
        // Forty days back is always in an earlier month, while -1 is only when today is the 1st.
        deleteRange(2);
        // memo -1 goes too when today is the 1st
        assertEquals(List.of("memo 0", "memo 1", "memo 40"), memos().subList(memos().size() - 3, memos().size()));
        // Four memos stay on any day but the 1st, where only three do.
        assertEquals(!memos().contains("memo -40") && memos().size() == (today.get(Calendar.DATE) > 1 ? 4 : 3), true);
    }

    @Test
    public void chosenRangeAndARefusedOne() {
        DeleteMemoryActivity delete = Robolectric.buildActivity(DeleteMemoryActivity.class).setup().get();
        // Position 5 starts the picker screen instead of deleting, and the started intent builds
        // it here.
        views(delete.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 5, 5);
        DeletePickerActivity picker = Robolectric.buildActivity(DeletePickerActivity.class, shadowOf(delete).getNextStartedActivity()).setup().get();
        DatePicker before = picker.findViewById(R.id.BeforeDatePicker), after = picker.findViewById(R.id.AfterDatePicker);
        Calendar from = (Calendar) today.clone();
        from.add(Calendar.DATE, -1);
        Calendar to = (Calendar) today.clone();
        to.add(Calendar.DATE, 1);

        // BeforeDatePicker holds the start and AfterDatePicker the end, both taking Calendar's
        // 0-based month; here the start is later than the end, so the range is refused.
        before.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE));
        after.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
        picker.findViewById(R.id.DeleteButton).performClick();
        idle();
        assertEquals("適正な日付の範囲を指定してください", ShadowToast.getTextOfLatestToast());
        // The refused range deletes nothing; all five memos remain.
        assertEquals(5, memos().size());

        before.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
        after.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE));
        picker.findViewById(R.id.DeleteButton).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Both ends are inclusive: yesterday, today and tomorrow go, while the memos 40 days away
        // stay.
        assertEquals(List.of("memo -40", "memo 40"), memos());
    }
}
