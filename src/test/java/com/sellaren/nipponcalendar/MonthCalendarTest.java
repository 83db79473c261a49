/*
 * Tests the month screen in MainActivity: it opens on the current month, jump uses the options
 * menu's month picker, and horizontal flicks change the month while vertical flicks cycle the item
 * shown in each day cell. Flicks go through AnimationManager, so slideStart checks where the
 * incoming page starts, and the item tests check the toast naming each item and the texts left in
 * the cells.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void jump(MainActivity main, int year, int month) {
        shadowOf(main).clickMenuItem(3); // 月指定
        pickDate(year, month, 1);
    }

    @Test
    public void showsThisMonthAndFlicksBetweenMonths() {
        MainActivity main = start();
        // The clock decides which month opens, so only year and month are compared.
        Calendar now = Calendar.getInstance();
        List<String> texts = texts(main);
        assertTrue(texts.contains(now.get(Calendar.YEAR) + "年"));
        assertTrue(texts.contains((now.get(Calendar.MONTH) + 1) + "月"));

        jump(main, 2024, 2);
        // Flicking left moves forward; changeView then leaves one page and gives direction 0 a
        // start at x = 1.0 of the parent, 100 here.
        flick(main, -200, 0);
        ViewAnimator animator = views(main.getWindow().getDecorView(), ViewAnimator.class).get(0);
        assertEquals(1, animator.getChildCount());
        assertArrayEquals(new float[]{100, 0}, slideStart(animator), 0);  // the next month comes from the right
        assertTrue(texts(animator).contains("3月"));
        assertTrue(texts(animator).contains("春分\nの日"));
        // Two right flicks go from March back to January, with direction 2 starting at -1.0, that
        // is -100.
        flick(main, 200, 0);
        flick(main, 200, 0);
        assertEquals(1, animator.getChildCount());
        assertTrue(texts(animator).contains("1月"));
        assertTrue(texts(animator).contains("成人\nの日"));
        assertArrayEquals(new float[]{-100, 0}, slideStart(animator), 0);
        // An upward flick is direction 1, vertical with from = 1.0, so y starts at 100; downward
        // is direction 3, giving -100.
        flick(main, 0, -200);
        assertArrayEquals(new float[]{0, 100}, slideStart(animator), 0);  // the next item comes from below
        flick(main, 0, 200);
        assertArrayEquals(new float[]{0, -100}, slideStart(animator), 0);
    }

    /** Where the page that slides in starts, in a 100 by 100 parent. */
    private static float[] slideStart(ViewAnimator animator) {
        // Initialising with a 100 by 100 size and parent turns RELATIVE_TO_PARENT fractions into
        // pixels, and the transform at time 0 is the start offset.
        Animation in = animator.getInAnimation();
        in.initialize(100, 100, 100, 100);
        in.setStartTime(0);
        Transformation start = new Transformation();
        in.getTransformation(0, start);
        float[] matrix = new float[9];
        start.getMatrix().getValues(matrix);
        // The matrix's translation entries give the starting x and y.
        return new float[]{matrix[Matrix.MTRANS_X], matrix[Matrix.MTRANS_Y]};
    }

    @Test
    public void stopsAt1900And2100() {
        MainActivity main = start();
        // Flicking past December 2100 or before January 1900 leaves the same month on screen.
        jump(main, 2100, 12);
        flick(main, -200, 0);
        assertTrue(texts(main).contains("2100年"));
        assertTrue(texts(main).contains("12月"));
        jump(main, 1900, 1);
        flick(main, 200, 0);
        assertTrue(texts(main).contains("1900年"));
        assertTrue(texts(main).contains("1月"));
    }

    @Test
    public void tappingADayOpensTheDayView() {
        MainActivity main = start();
        jump(main, 2024, 2);
        ViewAnimator animator = views(main.getWindow().getDecorView(), ViewAnimator.class).get(0);
        // Index 11 among the page's buttons is February 12.
        views(animator, Button.class).get(11).performClick();
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(2024, day.getIntExtra("displayYear", 0));
        assertEquals(2, day.getIntExtra("displayMonth", 0));
        assertEquals(12, day.getIntExtra("displayDay", 0));
    }

    @Test
    public void menuButtonAndOptionsMenuOpenTheOtherScreens() {
        MainActivity main = start();
        main.findViewById(R.id.MenuButton).performClick();
        idle();
        choose("年間カレンダー");
        assertEquals(YearActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Options menu item 2 opens the list calendar and item 5 the options screen.
        shadowOf(main).clickMenuItem(2);
        assertEquals(ListCalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(5);
        assertEquals(OptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        jump(main, 2030, 5);
        main.findViewById(R.id.MenuButton).performClick();
        idle();
        // 今月 brings the view back from 2030 to the current month.
        choose("今月");
        assertTrue(texts(main).contains(Calendar.getInstance().get(Calendar.YEAR) + "年"));
    }

    @Test
    public void itemsSwitchByDialogAndVerticalFlick() {
        settings().putString("ITEM_VIEW", "VISIBLE").commit();
        ItemCheckBoxActivity items = Robolectric.buildActivity(ItemCheckBoxActivity.class).setup().get();
        items.getListView().performItemClick(null, 3, 3); // 月齢 off
        MainActivity main = start();
        jump(main, 2024, 1);
        // Menu item 4 switches the item by dialog, and each switch shows the item's name as a
        // toast.
        shadowOf(main).clickMenuItem(4); // 項目切替
        choose("六曜");
        assertTrue(texts(main).contains("赤口")); // 2024-01-01
        assertEquals("六曜", ShadowToast.getTextOfLatestToast());

        flick(main, 0, -200); // up: next enabled item, skipping the moon
        assertEquals("メモ・記念日アイコン", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(main).contains("赤口"));
        flick(main, 0, 200);  // down: back past the moon to rokuyo
        assertEquals("六曜", ShadowToast.getTextOfLatestToast());
        // Flicking up, the items go 祝日, 六曜, 月齢, メモ・記念日アイコン, with disabled ones passed over.
        flick(main, 0, 200);
        assertEquals("祝日", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(main).contains("元日"));

        // With the moon switched back on, two up flicks from 祝日 reach 月齢 instead of skipping it.
        settings().putBoolean("MOON_CHECK", true).commit();
        flick(main, 0, -200);
        flick(main, 0, -200);
        assertEquals("月齢", ShadowToast.getTextOfLatestToast());
        ViewAnimator animator = views(main.getWindow().getDecorView(), ViewAnimator.class).get(0);
        // 62 image views, two for each of January's 31 days.
        assertEquals(2 * 31, views(animator, ImageView.class).size());

        shadowOf(main).clickMenuItem(4);
        choose("日付のみ");
        assertEquals("日付のみ", ShadowToast.getTextOfLatestToast());
        // 日付のみ removes the holiday names from the cells.
        assertFalse(texts(animator).contains("元日"));
    }

    @Test
    public void allItemsOffLeavesDatesOnly() {
        settings().putBoolean("HOLIDAY_CHECK", false).putBoolean("ROKUYO_CHECK", false)
                .putBoolean("MOON_CHECK", false).putBoolean("ICON_CHECK", false).commit();
        MainActivity main = start();
        jump(main, 2024, 1);
        // With every item off, the vertical flick finds nothing to show and the cells keep dates
        // only.
        flick(main, 0, -200);
        assertFalse(texts(main).contains("元日"));
        // onStop saves the shown item, stored as NONE when no item is on.
        main.onStop();
        assertEquals("NONE", PreferenceManager.getDefaultSharedPreferences(main).getString("SET_ITEM", ""));
    }
}
