package samsung.com.iris.pro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import samsung.com.iris.warningexplode.R;

/**
 * Starts the app under Robolectric, its host here, and saves a picture of each tab under target/.
 * Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device's battery: 35.2 °C, charging on AC, 45 of 50.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                MainActivityTest.battery(352, BatteryManager.BATTERY_PLUGGED_AC));

        Activity activity = MainActivityTest.launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        View screen = activity.getWindow().getDecorView();
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target", "tab" + tab + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(pager.getAdapter().getPageTitle(tab) + ": " + file);
        }
    }
}
