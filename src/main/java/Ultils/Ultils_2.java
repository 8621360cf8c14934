/*
 * Shared constants and static helpers for the battery temperature monitor. The preference keys and
 * the "calllooprestart" alarm tie the toggle in CurrentTemperature to broadcastboot, which keeps
 * TemperatureService alive. For the display, a plug code goes through getPlugTypeString, and that
 * string plus a Celsius reading goes into atLevel to get a level from -4 to 4. getAlertContent
 * turns that level and plug string into a message, and pinLevel maps a charge percent to a bar
 * count.
 */
package Ultils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import samsung.com.iris.warningexplode.R;

public class Ultils_2 {
    public static final String  APPNAME = "samsung.com.iris.warningexplode.supper";
    public static final String ID_ADD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String START_MAIN_ACTIVITY = "startmain";
    public static final String TURN_ON_DIALOG = "turnondialog";

    public static final String MY_PREF = "MY_PREF";
    public static final String TAG = "abc12345678";
    public static final String TAG_EX = "abc123456789";
    /**
     * Key for an int in MY_PREF: 1 means the user switched monitoring off, while 0 (the default
     * when unset) and 2 both mean it is on.
     */
    public static final String IS_RUNNING = "isrunning";
    public static  final int FROM_OTHER = 105;
    /**
     * Delay in minutes between restart alarms; restartBroadcast multiplies it by 60*1000, so 10
     * becomes 600000 ms.
     */
    public static int TIME_RESTART_BROADCAST = 10;
    /**
     * Because the request code and action never change, each call to restartBroadcast gets the
     * same PendingIntent, and AlarmManager.set replaces the pending alarm instead of adding
     * another.
     */
    public static int REQUESTCODE_IN_RECEIVER = 205;

    public static final String MY_SHAREP ="mysharepre";
    public static final String BAT_LEVEL = "bat_level";
    public static final String PIN_LEVEL = "pin_level";
    public static final String PLUG_TYPE = "plug_type";
    /**
     * Not assigned in this class; BatteryInfor reads it once and appends " mAh".
     */
    public static String CAPACITY_BATTERY;

    /**
     * Scans every running service the ActivityManager reports (MAX_VALUE asks for all of them) and
     * returns true at the first fully qualified class name match.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Schedules one RTC_WAKEUP alarm that fires the "calllooprestart" broadcast
     * TIME_RESTART_BROADCAST minutes from now. broadcastboot schedules the next alarm when it
     * receives that broadcast, so the calls form a repeating loop.
     */
    public static void restartBroadcast(Context mContext)
    {
        Intent intent =new Intent("calllooprestart");
        PendingIntent pendingIntent =  PendingIntent.getBroadcast(mContext, REQUESTCODE_IN_RECEIVER, intent, 0);
                AlarmManager alarmManager =(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+TIME_RESTART_BROADCAST*60*1000,pendingIntent);
    }
    public static void printTag(String stringInput)
    {
        Log.e(TAG,stringInput);
    }
    /**
     * Maps a charge percent to 0..5 bars by lower bounds checked from the top: 95 and above gives
     * 5, 80 gives 4, 30 gives 2, and 11 gives 0.
     */
    public static int pinLevel(int percent){
        if(percent >=95){
            return 5;
        }else if(percent >=70){
            return 4;
        }else if(percent >=45){
            return 3;
        }else if(percent >=25){
            return 2;
        }else if(percent >=12){
            return 1;
        }else if(percent <12){
            return 0;
        }
        return 3;
    }
    /**
     * Returns a level from -4 (coldest) to 4 (hottest) for a Celsius temperature. Every check
     * runs, so where ranges overlap the later one wins: unplugged, 34.5 matches both the 0 range
     * and the 1 range and ends as 1. NaN matches nothing and stays 0. chargeType must not be null.
     */
    public static int atLevel(String chargeType,float AT){
        int levelCurrent = 0;
        // Plugged-in thresholds are tighter at the hot end. At 48, a plugged battery gets 4 while
        // an unplugged one gets 3, because the unplugged top level starts at 50.
        if(chargeType.equals("AC") || chargeType.equals("USB")){
            if(AT <0)
                levelCurrent = -4;
            if(AT >=0 && AT <8)
                levelCurrent = -3;
            if(AT>=8 && AT <14)
                levelCurrent = -2;
            if(AT>=14 && AT<20)
                levelCurrent = -1;
            if(AT>=20 && AT<34)
                levelCurrent = 0;
            if(AT>=34 && AT < 38 )
                levelCurrent = 1;
            if(AT >=38 && AT<43)
                levelCurrent = 2;
            if(AT >=43 && AT < 47)
                levelCurrent = 3;
            if(AT>=47)
                levelCurrent = 4;
        }else {
            if(AT <-5)
                levelCurrent = -4;
            if(AT >=-5 && AT <5)
                levelCurrent = -3;
            if(AT>=5 && AT <14)
                levelCurrent = -2;
            if(AT>=14 && AT<20)
                levelCurrent = -1;
            if(AT>=20 && AT<35)
                levelCurrent = 0;
            if(AT>=34 && AT < 38 )
                levelCurrent = 1;
            if(AT >=38 && AT<43)
                levelCurrent = 2;
            if(AT >=43 && AT < 50)
                levelCurrent = 3;
            if(AT>=50)
                levelCurrent = 4;
        }

        return levelCurrent;
    }
    /**
     * Only AC and USB get names; any other code, including the -1 the fragments pass when the
     * extra is missing, yields "Battery".
     */
    public static String getPlugTypeString(int plugType)
    {
        String plugTypeString ="Battery";
        switch (plugType){
            case  BatteryManager.BATTERY_PLUGGED_AC:
                plugTypeString = "AC";

                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugTypeString = "USB";

                break;
            default:
                break;
        }
        return plugTypeString;
    }
    /**
     * batteryLevel is meant to come from atLevel. Only -4, -3, 3 and 4 get specific texts, each
     * split by isPluged. Every other value, including -2..2, gets the common message, so the
     * result is never left empty.
     */
    public static String getAlertContent(Context context,int batteryLevel, String plugType)
    {
        String alertMessage ="";
        switch (batteryLevel)
        {
            case -4:
                if(isPluged(plugType))
                {
                    alertMessage = context.getResources().getString(R.string.pluged_too_cold_alert);
                }else{
                    alertMessage = context.getResources().getString(R.string.no_pluged_too_cold_alert);
                }

                break;
            case -3:
                if(isPluged(plugType))
                {
                    alertMessage = context.getResources().getString(R.string.pluged_cold_alert);
                }else{
                    alertMessage = context.getResources().getString(R.string.no_pluged_cold_alert);
                }

                break;
            case 3:
                if(isPluged(plugType))
                {
                    alertMessage = context.getResources().getString(R.string.pluged_hot_alert);
                }else{
                    alertMessage = context.getResources().getString(R.string.no_pluged_hot_alert);
                }
                break;
            case 4:
                if(isPluged(plugType))
                {
                    alertMessage = context.getResources().getString(R.string.pluged_too_hot_alert);
                }else{
                    alertMessage = context.getResources().getString(R.string.no_pluged_too_hot_alert);
                }
                break;
            default:
                alertMessage = context.getResources().getString(R.string.common_temperature_alert);
                break;
        }
        return alertMessage;
    }

    /**
     * Uses the same "AC"/"USB" test as atLevel, so "Battery" or any other string counts as
     * unplugged; a null argument throws.
     */
    public static boolean isPluged( String plugType)
    {
        if(plugType.equals("AC") || plugType.equals("USB"))
        {
            return true;
        }else{
            return false;
        }
    }
}
