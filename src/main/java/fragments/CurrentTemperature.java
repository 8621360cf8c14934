/*
 * Main screen: shows the battery temperature in Celsius and Fahrenheit, colors the page by the
 * level from Ultils_2.atLevel, and swaps the battery image when charging. It also holds the switch
 * that starts or stops TemperatureService. The switch state is stored under IS_RUNNING, which
 * broadcastboot also reads. onAttach must run before onCreateView because the view setup reads
 * preferences through mContext; the battery receiver is registered in onResume and removed in
 * onPause.
 */
package fragments;

import Ultils.Ultils_2;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import samsung.com.iris.warningexplode.R;

import service.TemperatureService;

public class CurrentTemperature extends Fragment
implements CompoundButton.OnCheckedChangeListener{
        TextView c_tv,f_tv,tv_off_service;
        ImageView imageView;
        Context mContext;
        /**
         * The overlay and its text are shown only while monitoring is off.
         */
        View off_service;
        View view;
        Switch aSwitch;



@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.current_temperature_layout,container,false);
        c_tv = view.findViewById(R.id.big_temp_tv);
        f_tv = view.findViewById(R.id.f_temp);
        imageView = view.findViewById(R.id.battery_img);
        aSwitch = view.findViewById(R.id.switch_bt);
        off_service = view.findViewById(R.id.off_service_view);
        tv_off_service = view.findViewById(R.id.tv_off_service);
        // The listener is attached before setChecked, so the calls below may reach
        // onCheckedChanged. That handler only acts when the preference disagrees with the switch,
        // and here they already agree, so nothing is started or stopped.
        aSwitch.setOnCheckedChangeListener(this);
        int isRuning =mContext.getSharedPreferences(Ultils_2.MY_PREF,Context.MODE_PRIVATE).getInt(Ultils_2.IS_RUNNING,0);
        // Any value other than 1, including the default 0, means monitoring is on.
        if(isRuning!=1){
                aSwitch.setChecked(true);
                setViewStopService(true);
        }else{
                aSwitch.setChecked(false);
                setViewStopService(false);
        }
        // The font is loaded from assets every time the view is created.
        Typeface roboto = Typeface.createFromAsset(mContext.getAssets(),"font/Roboto-Thin.ttf");
        c_tv.setTypeface(roboto);
        f_tv.setTypeface(roboto);
        return view;
}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext =context;
    }

    @Override
        public void onResume() {
        super.onResume();
        // Sticky broadcast: the temperature, color and image update as soon as the fragment
        // resumes.
        mContext.registerReceiver(this.battery_receiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

@Override
public void onPause() {
        mContext.unregisterReceiver(battery_receiver);
        super.onPause();
        }

private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
@Override
public void onReceive(Context context, Intent intent) {
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Tenths of a degree to Celsius, e.g. 412 becomes 41.2.
        float cen_temp = (float)(temperature*1.0/10);
        c_tv.setText(" "+temperature*1.0/10+"\u00B0C");
        f_tv.setText("( "+convertCelciusToFahrenheit(cen_temp)+"\u00B0F )");
        String chargeType =Ultils_2.getPlugTypeString(plugType);
        setColorView(chargeType,cen_temp);
        // chargeType is "AC", "USB" or "Battery". When it equals the battery_pw_pin string, the
        // not-charging image is used; otherwise the charging image is shown.
        if(chargeType.equals(mContext.getResources().getString(R.string.battery_pw_pin))){
                imageView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.no_charging));
        }else{
                imageView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.charging));
        }
}
};

/**
 * Paints the whole fragment view with one of nine colors from LOW_4 to HIGH_4 based on atLevel.
 * For example, plugged in at 40 °C gives level 2 and HIGH_2.
 */
private void setColorView(String chargeType,float AT)
{

        int levelCurrent = Ultils_2.atLevel(chargeType, AT);
        switch (levelCurrent)
        {
                case -4:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.LOW_4));
                break;
                case -3:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.LOW_3));
                break;
                case -2:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.LOW_2));
                break;
                case -1:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.LOW_1));
                break;
                case 0:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.MEDIUM));
                break;
                case 1:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.HIGH_1));
                break;
                case 2:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.HIGH_2));
                break;
                case 3:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.HIGH_3));
                break;
                case 4:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.HIGH_4));
                break;
                default:
                view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.MEDIUM));
                break;
        }
}

private float convertFahrenheitToCelcius(float fahrenheit)
{
        return  ((fahrenheit-32)*5/9);

}
/**
 * One decimal place in the default locale; 31.5 °C gives 31.5*9/5+32 = 88.7.
 */
private String convertCelciusToFahrenheit(float celcius)
{
        return String.format("%.01f",(celcius*9/5)+ 32);
}

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The preference is the source of truth. Turning the switch on acts only if monitoring was
        // off (1): it stores 2, starts the service, hides the overlay and restarts the alarm loop.
        // Turning it off acts only if monitoring was on: it stores 1 and stops the service. The
        // pending alarm stays, but broadcastboot returns early once it reads 1. commit writes
        // synchronously, so the receiver sees the new value.
        SharedPreferences preferences =mContext.getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE);
        int isRuning = preferences.getInt(Ultils_2.IS_RUNNING,0);
        if(b && isRuning==1)
        {
                preferences.edit().putInt(Ultils_2.IS_RUNNING,2).commit();
                Intent intent =new Intent(mContext, TemperatureService.class);
                mContext.startService(intent);
                setViewStopService(true);
                Ultils_2.restartBroadcast(mContext);
        }else if(false ==b && isRuning!=1){
                preferences.edit().putInt(Ultils_2.IS_RUNNING,1).commit();
                Intent intent =new Intent(mContext, TemperatureService.class);
                mContext.stopService(intent);
                setViewStopService(false);

        }
}

/**
 * true hides the "service off" overlay and false shows it.
 */
private void setViewStopService(boolean isStart)
{
        if(isStart){
                tv_off_service.setVisibility(View.GONE);
                off_service.setVisibility(View.GONE);
        }else{
                tv_off_service.setVisibility(View.VISIBLE);
                off_service.setVisibility(View.VISIBLE);
        }

}
        }
