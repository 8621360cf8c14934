/*
 * Launches the app with a sticky battery broadcast of 35.2 °C on AC and checks what each of the
 * three tabs displays. The temperature tab should show degrees, a band colour and the charging
 * image. The monitoring switch should drive the preference, the service, the alarm and the off
 * overlay. The information tab should show battery details and the tips tab the guide text. The
 * sticky broadcast must be sent before launch so the tabs can read it when they are created.
 */
package fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import samsung.com.iris.pro.MainActivityTest;
import samsung.com.iris.warningexplode.R;
import service.TemperatureService;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity launchOnAc() throws Exception {
        // 352 tenths of a degree is 35.2 °C, which falls in band 1 on AC (34 to below 38).
        app.sendStickyBroadcast(MainActivityTest.battery(352, BatteryManager.BATTERY_PLUGGED_AC));
        return (FragmentActivity) MainActivityTest.launch();
    }

    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int imageOf(View screen) {
        // Compares the image by the resource id its background drawable was loaded from.
        return shadowOf(screen.findViewById(R.id.battery_img).getBackground()).getCreatedFromResId();
    }

    @Test
    public void temperatureTabShowsDegreesBandColourAndPowerImage() throws Exception {
        FragmentActivity activity = launchOnAc();
        // The parent of the big temperature text is taken as the root of the temperature tab.
        View tab = (View) activity.findViewById(R.id.big_temp_tv).getParent();

        assertEquals(" 35.2°C", text(tab, R.id.big_temp_tv));
        // 35.2 × 9/5 + 32 = 95.36, shown rounded to one decimal as 95.4.
        assertEquals("( 95.4°F )", text(tab, R.id.f_temp));
        assertEquals(ContextCompat.getColor(app, R.color.HIGH_1), ((ColorDrawable) tab.getBackground()).getColor());
        assertEquals(R.drawable.charging, imageOf(tab));

        // A plug value of 0 means unplugged. The new sticky broadcast is only delivered when the
        // looper idles.
        app.sendStickyBroadcast(MainActivityTest.battery(352, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.no_charging, imageOf(tab));
    }

    @Test
    public void monitoringSwitchStartsAndStopsTheService() throws Exception {
        // IS_RUNNING 1 means switched off, so launch must not start the service and the off
        // overlay must show.
        app.getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE).edit().putInt(Ultils_2.IS_RUNNING, 1).commit();
        FragmentActivity activity = launchOnAc();
        Switch monitoring = activity.findViewById(R.id.switch_bt);
        View overlay = activity.findViewById(R.id.off_service_view);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        // Switching on should store 2, start the service, schedule an alarm and hide both the
        // overlay and its text. Switching off below should store 1, stop the service and show them
        // again.
        monitoring.setChecked(true);
        assertEquals(2, app.getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE).getInt(Ultils_2.IS_RUNNING, 0));
        assertEquals(TemperatureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_off_service).getVisibility());

        monitoring.setChecked(false);
        assertEquals(1, app.getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE).getInt(Ultils_2.IS_RUNNING, 0));
        assertEquals(TemperatureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_off_service).getVisibility());
    }

    @Test
    public void informationTabShowsTheBattery() throws Exception {
        View tab = launchOnAc().getWindow().getDecorView();

        // The values mirror MainActivityTest.battery; for example, level 45 of scale 50 is shown
        // as 90 %. The capacity is the power-profile reading from MainActivity, expected to be
        // 1000 here.
        assertEquals(" Li-ion", text(tab, R.id.tv_tech));
        assertEquals(" AC", text(tab, R.id.tv_source));
        assertEquals("1000 mAh", text(tab, R.id.tv_cap));
        assertEquals(" " + app.getString(R.string.battery_status_good), text(tab, R.id.tv_health));
        assertEquals(" 90 %", text(tab, R.id.tv_level));
        assertEquals(" 4100 mV", text(tab, R.id.tv_vol));
        assertEquals(" 35.2 °C", text(tab, R.id.tv_temp));
    }

    @Test
    public void tipsTabShowsTheTips() throws Exception {
        FragmentActivity activity = launchOnAc();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        // After jumping to the third page without animation, idling lets the pager attach that
        // page's fragment.
        shadowOf(getMainLooper()).idle();

        // Searches every attached fragment, because the pager keeps several. It fails if no Guide
        // fragment is found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Guide) {
                ViewGroup tips = (ViewGroup) fragment.getView();
                assertEquals(app.getString(R.string.guide_text), ((TextView) tips.getChildAt(0)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no tips tab");
    }
}
