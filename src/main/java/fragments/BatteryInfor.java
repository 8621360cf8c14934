/*
 * Shows battery technology, power source, capacity, health, charge percent, voltage and
 * temperature. onAttach saves the context, onCreateView binds the text views, and onResume
 * registers a receiver for ACTION_BATTERY_CHANGED that onPause removes. Because that broadcast is
 * sticky, registering delivers the current state at once, and each later broadcast rewrites every
 * field except capacity.
 */
package fragments;

import Ultils.Ultils_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import samsung.com.iris.warningexplode.R;

public class BatteryInfor extends Fragment {
    /**
     * Bound in onCreateView; the receiver writes to them, so it must only run while the view
     * exists, which the onResume/onPause pairing ensures.
     */
    TextView tv_technology,tv_plugged,tv_cap,tv_health,tv_level,tv_voltage,tv_temperature;
    View view;

    /**
     * Set in onAttach; used to register the receiver and to look up the health strings.
     */
    Context mContext;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.battery_infor_layout,container,false);
        tv_technology = view.findViewById(R.id.tv_tech);
        tv_plugged = view.findViewById(R.id.tv_source);
        tv_cap = view.findViewById(R.id.tv_cap);
        tv_health = view.findViewById(R.id.tv_health);
        tv_level = view.findViewById(R.id.tv_level);
        tv_voltage = view.findViewById(R.id.tv_vol);
        tv_temperature = view.findViewById(R.id.tv_temp);
        // Capacity is written once when the view is created, and the battery receiver never
        // updates it.
        tv_cap.setText(Ultils_2.CAPACITY_BATTERY+" mAh");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticky battery broadcast makes onReceive run right away with the last known values,
        // so the screen fills without waiting for a change.
        mContext.registerReceiver(this.battery_receiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        // Undoes the onResume registration so the receiver stops touching views while the fragment
        // is not visible.
        mContext.unregisterReceiver(battery_receiver);
        super.onPause();
    }
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // -1 is not a known plug code, so a missing extra shows as "Battery".
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int currentHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int levelInt = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int levelPercent = 0;
            // Guards against a missing level or a zero scale before dividing. Integer division
            // truncates: level 45 of 100 gives 45, level 1 of 3 gives 33.
            if(levelInt >=0 && scale >0)
            {
                levelPercent = levelInt * 100 / scale;
            }
            tv_technology.setText(" "+technology);
            tv_plugged.setText(" "+Ultils_2.getPlugTypeString(plugType));
            tv_health.setText(" "+getHealthString(currentHealth));
            tv_level.setText(" "+levelPercent + " %");
            tv_voltage.setText(" "+voltage + " mV");
            // The extra is in tenths of a degree; multiplying by 1.0 keeps the fraction, so 315
            // shows as 31.5 °C.
            tv_temperature.setText(" "+temperature*1.0/10+" \u00B0C");
        }
    };

    /**
     * Maps only dead, good, over-voltage, overheat and unspecified failure to string resources.
     * Any other code, such as the 0 used when the extra is missing, stays "Unknown". It needs
     * mContext, so it only works after onAttach.
     */
    private String getHealthString(int healthCode) {
        String healthString = "Unknown";

        switch (healthCode) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = mContext.getResources().getString(R.string.battery_status_dead);
                break;

            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = mContext.getResources().getString(R.string.battery_status_good);
                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = mContext.getResources().getString(R.string.battery_status_overvoltage);
                break;

            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = mContext.getResources().getString(R.string.battery_status_overheat);
                break;

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = mContext.getResources().getString(R.string.battery_status_failure);
                break;
        }

        return healthString;
    }
}
