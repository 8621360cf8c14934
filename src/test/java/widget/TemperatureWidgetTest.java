/*
 * Places a temperature widget on the HomeScreen shadow and checks that clicking its root view
 * opens MainActivity. The shadow is registered through @Config, so Shadow.extract can return it
 * from the real AppWidgetManager.
 */
package widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import samsung.com.iris.pro.MainActivity;
import samsung.com.iris.warningexplode.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class TemperatureWidgetTest {

    @Test
    public void clickOnWidgetOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        HomeScreen homeScreen = Shadow.extract(AppWidgetManager.getInstance(app));
        int widget = homeScreen.createWidget(TemperatureWidget.class, R.layout.battery_temperature_widget);

        // The click fires the widget's pending intent. Idling the main looper delivers it before
        // the started activity is read.
        homeScreen.getViewFor(widget).findViewById(R.id.widget_view).performClick();
        shadowOf(getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
