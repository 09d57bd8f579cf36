package com.ralbeza.mxaudioplayerpro.Activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.ralbeza.mxaudioplayerpro.R;

/**
 * Home screen widget that shows the title saved by {@link MusicAppWidgetConfigureActivity}.
 */
public class MusicAppWidget extends AppWidgetProvider {

    /**
     * Puts the widget's saved title, or the default text, into its TextView.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        CharSequence widgetText = MusicAppWidgetConfigureActivity.loadTitlePref(context, appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.music_app_widget);
        views.setTextViewText(R.id.appwidget_text, widgetText);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * A removed widget's title is deleted with it.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            MusicAppWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
    }
}
