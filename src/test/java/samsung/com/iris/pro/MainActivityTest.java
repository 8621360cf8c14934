/*
 * Holds the battery-intent and launch helpers that the other tests share. Its one test checks that
 * launching shows three titled tabs and starts TemperatureService. launch resolves the launcher
 * activity through the package manager rather than naming MainActivity, so it follows whatever the
 * manifest declares for Ultils_2.APPNAME.
 */
package samsung.com.iris.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import samsung.com.iris.warningexplode.R;
import service.TemperatureService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's battery status: 45 of 50, Li-ion, good, 4100 mV, at the given tenths of °C. */
    public static Intent battery(int temperature, int plugged) {
        // The temperature is in tenths of a degree, as EXTRA_TEMPERATURE expects, so 352 is 35.2
        // °C. A plugged value of 0 means running on battery.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
    }

    /** Opens the app the way the launcher does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when APPNAME has no launcher entry, and the next line would then throw
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(Ultils_2.APPNAME);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible. By the time it
        // returns, the service start in onCreate has already happened.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsThreeTabsAndStartsMonitoring() throws Exception {
        Activity activity = launch();

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("TEMPERATURE", tabs.getPageTitle(0));
        assertEquals("INFORMATION", tabs.getPageTitle(1));
        assertEquals("PREVENTING TIP", tabs.getPageTitle(2));
        // No IS_RUNNING value is stored, so it reads as the default 0, which is not 1, and
        // onCreate starts the service.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(TemperatureService.class.getName(), started.getComponent().getClassName());
    }
}
