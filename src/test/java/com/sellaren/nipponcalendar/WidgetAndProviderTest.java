/*
 * Robolectric tests of the home-screen day widget, its setting screen, the start path from a
 * widget tap into MainActivity, and the two content providers other apps query. The WidgetHost
 * shadow sends provider-wide updates to each widget made through ShadowAppWidgetManager, whose
 * rendered views the tests read. Expected date texts come from Calendar.getInstance(), so the
 * assertions follow the real current date.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.RemoteViews;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAndProviderTest.WidgetHost.class)
public class WidgetAndProviderTest {

    /** Robolectric's widget host, which also takes updates addressed to a provider. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Maps an update addressed to a provider onto every widget id of that provider. Without
         * it, the setting screen's update would not change the views that getViewFor returns.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void dayWidgetShowsTodayAndFollowsItsSettings() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, so the view read next already shows
        // today.
        int id = widgets.createWidget(DayAppWidgetProvider.class, R.layout.day_widget);
        View widget = widgets.getViewFor(id);
        Calendar today = Calendar.getInstance();
        String[] weekdays = {"(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)"};
        // Calendar.MONTH counts from 0, so 0 for January becomes "1月".
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(widget, R.id.MonthText));
        assertEquals(String.valueOf(today.get(Calendar.DATE)), text(widget, R.id.DayText));
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one indexes the array that starts at (日).
        assertEquals(weekdays[today.get(Calendar.DAY_OF_WEEK) - 1], text(widget, R.id.WeekText));

        ActivityController<DayAppWidgetSettingActivity> setting = Robolectric.buildActivity(DayAppWidgetSettingActivity.class).setup();
        List<Button> backgrounds = views(setting.get().getWindow().getDecorView(), Button.class);
        backgrounds.get(9).performClick(); // DAY_B01, white text
        List<Spinner> spinners = views(setting.get().getWindow().getDecorView(), Spinner.class);
        spinners.get(0).setSelection(1); // English
        spinners.get(1).setSelection(2); // the year calendar on start
        idle();
        // The widget is only read again after the setting screen is torn down.
        setting.pause().stop().destroy();
        widget = widgets.getViewFor(id);
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        assertEquals(months[today.get(Calendar.MONTH)], text(widget, R.id.MonthText));
        // 0xFFFFFFFF is opaque white, the text colour of the chosen background.
        assertEquals(0xFFFFFFFF, ((TextView) widget.findViewById(R.id.DayText)).getCurrentTextColor());
        assertEquals("DAY_B01", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("WIDGET_COLOR", ""));

        // A tap on the widget starts the app, which opens the chosen screen.
        widget.findViewById(R.id.WidgetBack).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("startWidget", false));
        // Sets only the version code, so WIDGET_START stays as the spinner left it, and the start
        // opens the year calendar.
        settings().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertEquals(YearActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same start intent is reused. LIST and DAY in WIDGET_START select the list screen and
        // the day screen.
        settings().putString("WIDGET_START", "LIST").commit();
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertEquals(ListCalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settings().putString("WIDGET_START", "DAY").commit();
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        // The day screen opens on today's date of month.
        assertEquals(today.get(Calendar.DATE), day.getIntExtra("displayDay", 0));
    }

    @Test
    @Config(qualifiers = "w70dp")
    public void widgetSettingsFitAWindowNarrowerThanOneBackground() {
        ActivityController<DayAppWidgetSettingActivity> setting = Robolectric.buildActivity(DayAppWidgetSettingActivity.class).setup();
        // At 70 dp wide, the setting screen is expected to lay out 16 table rows.
        assertEquals(16, views(setting.get().getWindow().getDecorView(), TableRow.class).size());
    }

    @Test
    public void otherAppsQueryMemosAndMemorialDays() {
        new DataSQLiteManager(app).saveMessageData(2024, 3, 3, "ひな祭り");
        // Columns come back in the order requested, so index 3 is the message.
        try (Cursor memos = app.getContentResolver().query(Uri.parse("content://com.sellaren.nipponcalendar.schedule/"),
                new String[]{"year", "month", "day", "message"}, null, null, null)) {
            assertEquals(1, memos.getCount());
            memos.moveToFirst();
            assertEquals("ひな祭り", memos.getString(3));
        }
        // The selection filters memorial days by month 12. None are added by the test, and the
        // first match is クリスマス.
        try (Cursor memdays = app.getContentResolver().query(Uri.parse("content://com.sellaren.nipponcalendar.memday/"),
                new String[]{"name"}, "month = ?", new String[]{"12"}, null)) {
            memdays.moveToFirst();
            assertEquals("クリスマス", memdays.getString(0));
        }
    }
}
