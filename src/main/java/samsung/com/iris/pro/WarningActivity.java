/*
 * Shows a battery temperature alert on top of the lock screen. onCreate reads the level and plug
 * type that TemperatureService saves in shared preferences, wakes the window and posts a vibrating
 * notification. It then builds a non-cancelable dialog, and building the dialog also starts the
 * alarm sound. The sound runs until the yes button or onDestroy calls stopMedia, which cancels
 * pending replays and releases the player; the yes button then finishes the activity.
 */
package samsung.com.iris.pro;

import Ultils.Ultils_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import samsung.com.iris.warningexplode.R;

public class WarningActivity extends Activity {

    private Ringtone r;

    AlertDialog alertDialog;

    AlertDialog.Builder builder;

    // Shared preference
    private SharedPreferences mPreInfor;
    // int for power status: low or hight
    private int level;
    // int for plug status: charging or discharging
    private String plugType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults 0 and "Battery" are used when the service has not saved a reading yet;
        // level 0 gets the short vibration and the replayed ringtone.
        mPreInfor = getSharedPreferences(Ultils_2.MY_SHAREP, Context.MODE_PRIVATE);
        level = mPreInfor.getInt(Ultils_2.BAT_LEVEL, 0);
        plugType = mPreInfor.getString(Ultils_2.PLUG_TYPE, "Battery");

        // Must run before the dialog is shown so the window can appear over the keyguard and turn
        // the screen on.
        unlockScreen(); // unlock screen and lock screen
        showNotification(level, plugType); // show notification for alert
        createDialog(level, plugType); //create dialog
    }

    public void turnOnScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        startActivity(intent);
    }

    /**
     * The flags are set on this activity's own window, so they take effect while it is visible.
     */
    private void unlockScreen() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }


    public void showNotification(int mLevel, String mPlugType) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.appiconin)
                        .setContentTitle(getResources().getString(R.string.notification_name))
                        .setContentText(Ultils_2.getAlertContent(this, mLevel, mPlugType))
                        .setAutoCancel(true);

        // A vibrate pattern is a start delay followed by alternating on/off times in ms: at ±4 the
        // phone buzzes 100 ms three times with 500 ms gaps, otherwise twice.
        if (mLevel == -4 || mLevel == 4) {
            mBuilder.setVibrate(new long[]{0, 100, 500, 100, 500, 100, 500});
        }
        else {
            mBuilder.setVibrate(new long[]{0, 100, 500, 100, 500});
        }

        Intent intent = new Intent(this, MainActivity.class);

        // FLAG_ONE_SHOT lets the notification's tap open MainActivity only once.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(pi);

        // Notification id 0 makes each alert replace the previous one instead of stacking.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
    }

    private MediaPlayer player;
    private int numberLoop;
    // Holds the 15 s wait between replays, so the main thread stays free for the dialog.
    private final Handler handler = new Handler();
    /**
     * using media player for alert sound
     */
    private void  setAlarmSound(int level) {
        // Math.abs lets -4 and 4 share the looping raw sound, which stops only in stopMedia.
        if (Math.abs(level) == 4) {
            player = MediaPlayer.create(getApplicationContext(), R.raw.level4);
            player.setLooping(true);
            player.start();
        }
        else {
            numberLoop = 0;
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            player = MediaPlayer.create(getApplicationContext(), notification);
            // Each completion schedules the next play 15 s later while numberLoop is below 100. It
            // counts 0, 1, … 99, so the ringtone replays 100 times after the first play, 101 plays
            // in all.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (numberLoop < 100) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                player.start();
                            }
                        }, 15000);  //1000 milliseconds is one second.
                    }
                    numberLoop ++;
                }
            });
            player.start();
        }
    }

    // Stop media player when press close button
    private void stopMedia() {
        if (player == null) {return;}
        // Removing pending replays first keeps a queued player.start() from running on a released
        // or null player.
        handler.removeCallbacksAndMessages(null);
        if(player.isPlaying()) {
            player.stop();
        }
        // Releasing and nulling the player makes a second call, such as the yes button followed by
        // onDestroy, return at the null check.
        player.release();
        player = null;
    }
    @Override
    protected void onDestroy() {
        stopMedia();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dialog show up and receive user action
     * @param level: battery level
     * @param plug:  plug status
     */
    private void createDialog(final int level, String plug) {
        //Get Alert content
        String mAlertContent = Ultils_2.getAlertContent(this, level, plug);
        // Set alarm sound
        setAlarmSound(level);

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_name));
        builder.setMessage(mAlertContent);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stopMedia();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                Log.e(Ultils_2.TAG_EX, "warning: dialog dismiss press " );
                finish();
            }
        });
        // With cancel disabled, back presses and outside touches leave the dialog open, so the yes
        // button is the user's only way out.
        builder.setCancelable(false);
        builder.setIcon(ContextCompat.getDrawable(this, R.drawable.othericon));
        alertDialog = builder.create();
        alertDialog.show();
    }
}
