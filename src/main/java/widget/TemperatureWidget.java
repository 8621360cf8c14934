/*
 * A home-screen widget whose clicks launch the app. onUpdate attaches a broadcast PendingIntent
 * carrying a private action to the widget root, and onReceive turns that broadcast into the app's
 * launch intent. TemperatureService fills the same layout with partial updates, so the click set
 * here stays in place.
 */
package widget;

import Ultils.Ultils_2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import samsung.com.iris.warningexplode.R;

/**
 * Widget extends AppWidgetProvider to show information on widget.
 */

public class TemperatureWidget extends AppWidgetProvider {
    private static final String actionCallActivity = "callmyactivity";

    /**
     * onReceive: starts the main app when the widget click action arrives
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive still dispatches the standard widget broadcasts, such as the update that
        // leads to onUpdate.
        super.onReceive(context, intent);
        Log.e(Ultils_2.TAG, "In widget: intenttype " + intent.getAction());
        if (actionCallActivity.equals(intent.getAction())) {
            Log.e(Ultils_2.TAG, "In widget:start main app");
            Intent LaunchIntent =
                    context.getPackageManager().getLaunchIntentForPackage(Ultils_2.APPNAME);
            context.startActivity(LaunchIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e(Ultils_2.TAG, "In widget: in update");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_temperature_widget);
        ComponentName thisWidget = new ComponentName(context, TemperatureWidget.class);

        remoteViews.setOnClickPendingIntent(R.id.widget_view, getPendingSelfIntent(context, actionCallActivity));

        // Updating by ComponentName applies the click to every placed instance of this widget at
        // once.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // Request code 0 and no flags give every instance the same PendingIntent for a given
        // action.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
