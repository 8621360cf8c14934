/*
 * Runs TemperatureService against an unplugged battery at 52.0 °C. It checks that the service
 * stores the band and plug type, draws the home-screen widget in red in both scales, opens
 * MainActivity when the widget is clicked, and raises WarningActivity from its polling. A second
 * test checks the foreground notification. The warning test uses real sleeps, because the polling
 * is done by a thread and not on the main looper, so the test can take close to 50 seconds.
 */
package service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import samsung.com.iris.pro.MainActivity;
import samsung.com.iris.pro.MainActivityTest;
import samsung.com.iris.pro.WarningActivity;
import samsung.com.iris.warningexplode.R;
import widget.HomeScreen;
import widget.TemperatureWidget;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class TemperatureServiceTest {

    @Test
    public void hotBatterySavesBandUpdatesWidgetAndRaisesWarning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 520 tenths is 52.0 °C, and plug 0 gives the "Battery" plug type. On battery, 50 °C and
        // above is band 4.
        app.sendStickyBroadcast(MainActivityTest.battery(520, 0));
        // HomeScreen is registered as a shadow through @Config, so extract returns it for the real
        // AppWidgetManager.
        HomeScreen homeScreen = Shadow.extract(AppWidgetManager.getInstance(app));
        int widget = homeScreen.createWidget(TemperatureWidget.class, R.layout.battery_temperature_widget);
        // Like a home screen that inflates the widget again from the last full views it was sent.
        homeScreen.setAlwaysRecreateViewsDuringUpdate(true);

        // Launches the app first so the service is built with the same intent that MainActivity
        // starts it with.
        Intent start = shadowOf(MainActivityTest.launch().getApplication()).getNextStartedService();
        // Sends two start commands to check that a repeated start leaves only one polling thread.
        ServiceController<TemperatureService> service =
                Robolectric.buildService(TemperatureService.class, start).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(getMainLooper()).idle();

        SharedPreferences saved = app.getSharedPreferences(Ultils_2.MY_SHAREP, Context.MODE_PRIVATE);
        assertEquals(4, saved.getInt(Ultils_2.BAT_LEVEL, 0));
        assertEquals("Battery", saved.getString(Ultils_2.PLUG_TYPE, null));
        View shown = homeScreen.getViewFor(widget);
        TextView celsius = shown.findViewById(R.id.tv_temperature);
        TextView fahrenheit = shown.findViewById(R.id.tv_temperature_f);
        assertEquals("52.0°C", celsius.getText().toString());
        // 52.0 × 9/5 + 32 = 125.6.
        assertEquals("( 125.6°F )", fahrenheit.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.red), celsius.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.red), fahrenheit.getCurrentTextColor());
        shown.findViewById(R.id.widget_view).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Makes ActivityManager list the service as running before the test waits for the warning.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TemperatureService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Intent warning = null;
        // Checks every 200 ms for up to 25 s. If it times out, warning stays null and the next
        // line throws NullPointerException rather than failing an assertion.
        for (long end = System.currentTimeMillis() + 25000; warning == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            warning = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals(Ultils_2.FROM_OTHER, warning.getIntExtra(Ultils_2.START_MAIN_ACTIVITY, 0));
        // Two starts leave one polling thread, and none polls after the service is destroyed.
        Thread.sleep(1000);
        // No second warning may arrive within one second of the first.
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
        Thread.sleep(22000);
        // No warning may start in the 22 s after destroy.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void foregroundNotificationIsOngoingAndOpensMainActivity() {
        TemperatureService service = Robolectric.buildService(TemperatureService.class).create().get();

        // With a null intent and zero flags and start id, the call still returns START_STICKY.
        assertEquals(Service.START_STICKY, service.startServiceForeground(null, 0, 0));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The ongoing flag must be set on the foreground notification.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
