/*
 * Checks WarningActivity for a stored band and plug type. It looks at the notification text and
 * vibration pattern, the dialog message, which sound plays and whether it loops. It also checks
 * that pressing OK releases the player and finishes the activity. warn writes the preferences
 * before building the activity, because the activity reads them when it is created.
 */
package samsung.com.iris.pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import samsung.com.iris.warningexplode.R;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener in deviceSounds, so it holds the most recently created
     * MediaPlayer.
     */
    private MediaPlayer sound;

    @Before
    public void deviceSounds() {
        // Every sound source is reported as lasting 1000 ms with no preparation delay, so one play
        // completes after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
    }

    /** Saves the band as TemperatureService does, then opens the warning screen. */
    private Activity warn(int level, String plugType) {
        // commit writes synchronously, so the values are in place before the activity is built.
        app.getSharedPreferences(Ultils_2.MY_SHAREP, Context.MODE_PRIVATE).edit()
                .putInt(Ultils_2.BAT_LEVEL, level).putString(Ultils_2.PLUG_TYPE, plugType).commit();
        return Robolectric.buildActivity(WarningActivity.class).setup().get();
    }

    private Notification notification() {
        // The warning is expected under notification id 0.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void overheatingWhileChargingAlertsUntilOk() {
        Activity activity = warn(4, "AC");

        String alert = app.getString(R.string.pluged_too_hot_alert);
        assertEquals(alert, notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pattern alternates wait and buzz in ms. This one gives three 100 ms buzzes, each
        // followed by a 500 ms pause.
        assertArrayEquals(new long[]{0, 100, 500, 100, 500, 100, 500}, notification().vibrate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(alert, shadowOf(dialog).getMessage().toString());
        // The top band plays the level4 raw sound on a loop until the user presses OK.
        assertEquals(R.raw.level4, shadowOf(sound).getSourceResId());
        assertTrue(sound.isLooping());
        ShadowMediaPlayer player = shadowOf(sound);
        assertEquals(State.STARTED, player.getState());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // State END means the player has been released.
        assertEquals(State.END, player.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coldOnBatteryPlaysNotificationSoundAndBuzzesTwice() {
        // Band -3 on battery, one of the cold bands.
        Activity activity = warn(-3, "Battery");

        assertEquals(app.getString(R.string.no_pluged_cold_alert),
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // This band gives two buzzes instead of three.
        assertArrayEquals(new long[]{0, 100, 500, 100, 500}, notification().vibrate);
        // Plays the default notification sound without looping; it is replayed on a timer instead.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), shadowOf(sound).getSourceUri());
        assertFalse(sound.isLooping());
        ShadowMediaPlayer player = shadowOf(sound);
        assertEquals(State.STARTED, player.getState());

        // The one-second sound ends, waits 15 s and plays again; OK still works during the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time, the 1000 ms sound has completed.
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After 15 s of waiting, the same player has started again.
        assertEquals(State.STARTED, player.getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // OK is pressed one second into the second play. The further 15 s idle then shows that no
        // replay follows and that the player was released.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(State.END, player.getState());
        assertTrue(activity.isFinishing());
    }
}
