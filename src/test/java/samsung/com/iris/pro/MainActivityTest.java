package samsung.com.iris.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

    /** Opens the app the way the launcher does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(Ultils_2.APPNAME);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(TemperatureService.class.getName(), started.getComponent().getClassName());
    }
}
