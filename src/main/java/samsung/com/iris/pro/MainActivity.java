package samsung.com.iris.pro;

import Ultils.Ultils_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import adapters.PagesAdapter;
import samsung.com.iris.warningexplode.R;

import service.TemperatureService;

/**
 * Launcher screen: the three tabs of PagesAdapter. Starts monitoring unless the user switched it
 * off.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the tabs are built: BatteryInfor shows it.
        Ultils_2.CAPACITY_BATTERY = getBatteryCapacity();
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), 3));

        // IS_RUNNING 1 means the user switched monitoring off, as in CurrentTemperature.
        int isRunning = getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE).getInt(Ultils_2.IS_RUNNING, 0);
        if (isRunning != 1) {
            startService(new Intent(this, TemperatureService.class));
            Ultils_2.restartBroadcast(this);
        }
    }

    /**
     * The design capacity in mAh from the device's power profile, an internal class read by
     * reflection. Null when the profile cannot be read.
     */
    private String getBatteryCapacity() {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(this);
            double capacity = (Double) powerProfile.getMethod("getAveragePower", String.class)
                    .invoke(profile, "battery.capacity");
            return String.valueOf((int) capacity);
        } catch (Exception e) {
            Ultils_2.printTag("No power profile: " + e);
            return null;
        }
    }
}
