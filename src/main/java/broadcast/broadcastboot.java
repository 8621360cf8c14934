/*
 * Keeps TemperatureService running unless the user has switched monitoring off. On boot or on the
 * "calllooprestart" alarm it schedules the next alarm, and for any other action it reschedules
 * only when the service is down. Then it starts the service if it is not running.
 */
package broadcast;

import Ultils.Ultils_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import service.TemperatureService;

public class broadcastboot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences =context.getSharedPreferences(Ultils_2.MY_PREF,Context.MODE_PRIVATE);
        int isRunning =preferences.getInt(Ultils_2.IS_RUNNING,0);
        // 1 means monitoring is off; returning before rescheduling lets the alarm loop lapse.
        if(isRunning ==1)
        {
            return;
        }

        String typeIntent =intent.getAction();
        Ultils_2.printTag("Exploded : In broadcast: "+typeIntent);

        // Boot and the alarm itself always schedule the next alarm so the loop continues.
        if(typeIntent.equals(Intent.ACTION_BOOT_COMPLETED) || typeIntent.equals("calllooprestart")){
            Ultils_2.restartBroadcast(context);

        }else if(!Ultils_2.isServiceRunning(TemperatureService.class,context)){
            Ultils_2.restartBroadcast(context);
        }
        // Checked again after rescheduling, so the service is started on any action whenever it is
        // absent.
        if(!Ultils_2.isServiceRunning(TemperatureService.class,context)){
            Ultils_2.printTag("Exploded : In broadcast: start new service");
            Intent start_service = new Intent(context, TemperatureService.class);
            context.startService(start_service);
        }
    }
}
