/*
 * Redraws every placed day widget from the stored preferences and today's date. update reads
 * WIDGET_COLOR and WIDGET_LANGUAGE, chooses month and weekday labels by language, and chooses a
 * background image and three text colors by color key. It then fills a RemoteViews built on the
 * day_widget layout, attaches a tap action that opens MainActivity, and pushes the views to the
 * widget provider's component. The color and image fields are rewritten on every call.
 */
package com.sellaren.nipponcalendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import java.util.Calendar;

public class DayAppWidgetUpdate
{
    /**
     * Text colors for the month, day and weekday labels; each branch below sets all three, so no
     * value carries over from an earlier call.
     */
    private int topColor = 0, middleColor = 0, bottomColor = 0;
    private int widgetResourceID = 0;

    protected void update(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default RED matches no branch below and ends in the final else, the DAY_A01 look.
        String colorString = preferences.getString("WIDGET_COLOR", "RED");
        String languageString = preferences.getString("WIDGET_LANGUAGE", "JAPANESE");
        CalendarManager calendarManager = new CalendarManager();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so it indexes month_string directly but is
        // raised by one for getWeekday.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The result indexes week_string, whose seven entries start at Sunday.
        int week = calendarManager.getWeekday(year, month+1, day);

        String dayString = day + "";
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Built from the package name and the day_widget layout, which holds the view ids set
        // below.
        RemoteViews rv = new RemoteViews("com.sellaren.nipponcalendar", R.layout.day_widget);

        String[] week_string = null;
        String[] month_string = null;

        if(languageString.equals("JAPANESE"))
        {
            week_string = new String[]{"(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)"};
            month_string = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        }
        else if(languageString.equals("ENGLISH"))
        {
            week_string = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
            month_string = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        }

        // Each known key picks its image and three colors, all at full alpha, with 255,255,255
        // white and 16,16,16 near black; for DAY_C01 the month and day are white and the weekday
        // near black.
        if(colorString.equals("DAY_A02")) {widgetResourceID = R.drawable.widget_day_a02; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A03")) {widgetResourceID = R.drawable.widget_day_a03; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A04")) {widgetResourceID = R.drawable.widget_day_a04; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A05")) {widgetResourceID = R.drawable.widget_day_a05; topColor = Color.argb(255,16,16,16); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A06")) {widgetResourceID = R.drawable.widget_day_a06; topColor = Color.argb(255,16,16,16); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A07")) {widgetResourceID = R.drawable.widget_day_a07; topColor = Color.argb(255,16,16,16); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A08")) {widgetResourceID = R.drawable.widget_day_a08; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_A21")) {widgetResourceID = R.drawable.widget_day_a21; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,255,255,255);}
        else if(colorString.equals("DAY_B01")) {widgetResourceID = R.drawable.widget_day_b01; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,255,255,255);}
        else if(colorString.equals("DAY_B21")) {widgetResourceID = R.drawable.widget_day_b21; topColor = Color.argb(255,16,16,16); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_C01")) {widgetResourceID = R.drawable.widget_day_c01; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_C02")) {widgetResourceID = R.drawable.widget_day_c02; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_C03")) {widgetResourceID = R.drawable.widget_day_c03; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_C04")) {widgetResourceID = R.drawable.widget_day_c04; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,16,16,16);}
        else if(colorString.equals("DAY_C05")) {widgetResourceID = R.drawable.widget_day_c05; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,255,255,255); bottomColor = Color.argb(255,16,16,16);}
        else {widgetResourceID = R.drawable.widget_day_a01; topColor = Color.argb(255,255,255,255); middleColor = Color.argb(255,16,16,16); bottomColor = Color.argb(255,16,16,16);}

        rv.setImageViewResource(R.id.WidgetBack, widgetResourceID);
        rv.setTextColor(R.id.MonthText, topColor);
        rv.setTextColor(R.id.DayText, middleColor);
        rv.setTextColor(R.id.WeekText, bottomColor);
        // Month 0 picks the first entry, 1月 or Jan.
        rv.setTextViewText(R.id.MonthText, month_string[month]);
        rv.setTextViewText(R.id.DayText, dayString);
        rv.setTextViewText(R.id.WeekText, week_string[week]);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("startWidget", true);
        // FLAG_UPDATE_CURRENT puts this intent's extras into any existing matching PendingIntent.
        // FLAG_IMMUTABLE keeps the receiving side from changing the intent, and API 31 and later
        // require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.WidgetBack, pendingIntent);

        // Addressing the provider class rather than single widget ids updates every instance of
        // this widget at once.
        ComponentName cn = new ComponentName(context, DayAppWidgetProvider.class);
        appWidgetManager.updateAppWidget(cn, rv);
    }
}
