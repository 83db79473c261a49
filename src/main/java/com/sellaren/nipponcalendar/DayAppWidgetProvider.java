package com.sellaren.nipponcalendar;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen day widget. Every placed widget is drawn by DayAppWidgetUpdate.
 */
public class DayAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        new DayAppWidgetUpdate().update(context);
    }
}
