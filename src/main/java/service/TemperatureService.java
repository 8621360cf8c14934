package service;

import Ultils.Ultils_2;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import samsung.com.iris.pro.MainActivity;
import samsung.com.iris.pro.WarningActivity;
import samsung.com.iris.warningexplode.R;

import widget.TemperatureWidget;

/**
 * A service: every 20 seconds checks the saved battery temperature level and calls the warning activity when it is critical
 */

public class TemperatureService extends Service {
    private int isShowAlert = 0;
    private final int TIME_RESTART = 30; //seconds to restart when killed
    private final int LOOPING_TIME = 20; //seconds between battery status checks

    private SharedPreferences mPreInfor;
    // The polling thread of the latest start, interrupted by the next start and by onDestroy.
    private Thread thread;
    /**
     * Get battery status: level, plug, temperature
     */
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {

        // Runs on every ACTION_BATTERY_CHANGED, including the sticky one delivered as soon as the
        // receiver is registered.
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Get socked intent information
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int pinlevel = 0;
            // Missing extras or a zero scale leave pinlevel at 0. For example, rawlevel 45 with
            // scale 50 gives 90.
            if (rawlevel >= 0 && scale > 0) {
                pinlevel = (rawlevel * 100) / scale;
            }
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 352 becomes 35.2.
            float cen_temp = (float)(temp * 1.0/10);
            String plug_type = Ultils_2.getPlugTypeString(plugged);
            int mLevel = Ultils_2.atLevel(plug_type, cen_temp);
            // Save level, plug status for notification
            mPreInfor.edit().putInt(Ultils_2.BAT_LEVEL, mLevel).commit();
            // WarningActivity and the polling thread read these keys.
            mPreInfor.edit().putString(Ultils_2.PLUG_TYPE, plug_type).commit();

            // Update the widget with the new values
            broadcastSendTemp(cen_temp, mLevel, Ultils_2.pinLevel(pinlevel));
        }
    };

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(Ultils_2.TAG_EX, "start service " );
        // Assigned before the receiver and the polling thread, which both use it.
        mPreInfor = getSharedPreferences(Ultils_2.MY_SHAREP, Context.MODE_PRIVATE);
        // Battery status change
        // Register broadcast
        registerReceiver(battery_receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Checks every LOOPING_TIME seconds (20 × 1000 = 20000 ms) until interrupted. An interrupt
        // is printed and ends the loop. While the saved level stays at ±3 or ±4, the alert activity
        // is started again on every pass.
        if (thread != null) {
            thread.interrupt();
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(LOOPING_TIME*1000);  //1000 milliseconds is one second.
                        // Get battery level from shared preference
                        int mLevel = mPreInfor.getInt(Ultils_2.BAT_LEVEL, 0);
                        // Show the warning activity if the level is critical
                        if (mLevel == 3 || mLevel == -3 || mLevel == -4 || mLevel == 4) {
                            // The alert starts only when Ultils_2.isServiceRunning reports this
                            // service class.
                            if (Ultils_2.isServiceRunning(TemperatureService.class, getApplicationContext())) {
                                Log.e(Ultils_2.TAG_EX, "servicecall");
                                warningHandle();
                            }
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }
        });
        thread.start();
        // START_STICKY is used for services that are explicitly started and stopped as needed
        return START_STICKY;
    }

    Bitmap bckgrnd, over, bitmap;

    private String convertCelciusToFahrenheit(float celsius) {
        // For example, 35.2 °C gives 32 + 316.8 / 5 = 95.36, which is formatted as "95.4" with one
        // decimal in the default locale.
        float fahrenheit = 32 + (celsius * 9) / 5;
        return String.format("%.01f", fahrenheit);
    }

    //Update informaton on widget
    private void broadcastSendTemp(float temperature, int level, int pinlevel) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.battery_temperature_widget);
        ComponentName thisWidget = new ComponentName(this, TemperatureWidget.class);

        //TextView set information
        // Update temperature
        remoteViews.setTextViewText(R.id.tv_temperature, temperature + "°C");
        remoteViews.setTextViewText(R.id.tv_temperature_f, "( " + convertCelciusToFahrenheit(temperature) + "°F )");
        int colorText;
        // Levels ±3 share a colour, and so do ±4. Level 0 and any unlisted value fall back to
        // white.
        switch (level) {
            case -4:
                colorText = R.color.light_black;
                break;
            case -3:
                colorText = R.color.light_black;
                break;
            case -2:
                colorText = R.color.LOW_4;
                break;
            case -1:
                colorText = R.color.LOW_3;
                break;
            case 1:
                colorText = R.color.HIGH_3;
                break;
            case 2:
                colorText = R.color.HIGH_4;
                break;
            case 3:
                colorText = R.color.red;
                break;
            case 4:
                colorText = R.color.red;
                break;
            default:
                colorText = R.color.white;
        }
        remoteViews.setTextColor(R.id.tv_temperature, ContextCompat.getColor(this, colorText));
        remoteViews.setTextColor(R.id.tv_temperature_f, ContextCompat.getColor(this, colorText));

        //Bitmap set information
        // Update power dua on battery level
        int img_icon;
        // The value comes from Ultils_2.pinLevel. Level 3 and any unlisted value use the level3
        // drawable.
        switch (pinlevel){
            case 0: img_icon = R.drawable.level0;
                break;
            case 1: img_icon = R.drawable.level1;
                break;
            case 2: img_icon = R.drawable.level2;
                break;
            case 4: img_icon = R.drawable.level4;
                break;
            case 5: img_icon = R.drawable.level5;
                break;
            default: img_icon = R.drawable.level3;
        }
        //Convert bitmap image to mutable for editing
        bckgrnd = BitmapFactory.decodeResource(getResources(), img_icon);
        // A mutable ARGB_8888 copy of the decoded resource is what gets sent to the widget. The
        // fields keep only the latest bitmaps.
        bitmap = bckgrnd.copy(Bitmap.Config.ARGB_8888, true);
        // Paste power level png to widget view
        remoteViews.setImageViewBitmap(R.id.pin_widget, bitmap);
        // Update widget
        // A partial update keeps what onUpdate set, such as the click.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
    }

    /**
     * When the temperature level is critical (3, -3, 4 or -4)
     * Call an activity with alarm dialog
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void warningHandle() {
        //Start a activity to make alert dialog and get accept or cancell action from user
        Intent alertIntent = new Intent(this, WarningActivity.class);
        // A service context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertIntent.putExtra(Ultils_2.START_MAIN_ACTIVITY, Ultils_2.FROM_OTHER);
        startActivity(alertIntent);
    }

    public int startServiceForeground(
            Intent intent, int flags, int startId) {

        Intent notificationIntent =
                new Intent(this, MainActivity.class);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification =
                new NotificationCompat.Builder(this)
                        .setContentTitle("File Observer Service")
                        .setContentIntent(pendingIntent)
                        .setOngoing(true).build();

        startForeground(300, notification);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Expects onStartCommand to have registered the receiver. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(battery_receiver);
        thread.interrupt();
        Ultils_2.printTag("Explode: In ondestroy of service");
        // Sent on every destroy to any receiver listening for the "destroyservice" action.
        Intent broadcastIntent = new Intent("destroyservice");
        sendBroadcast(broadcastIntent);
        super.onDestroy();
    }
}
