/*
 * Checks the restart path for monitoring. A boot broadcast should schedule an alarm with the
 * "calllooprestart" action about ten minutes ahead and start TemperatureService, unless the
 * IS_RUNNING preference is 1. Destroying the service should schedule the same alarm and start the
 * service again. Each test idles the main looper after acting, because broadcast delivery is
 * queued there.
 */
package broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ultils.Ultils_2;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import service.TemperatureService;

@RunWith(RobolectricTestRunner.class)
public class broadcastbootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the next alarm from Robolectric's alarm shadow, which is null when nothing is
     * scheduled.
     */
    private ScheduledAlarm restartAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private void assertServiceStarted() {
        assertEquals(TemperatureService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootSchedulesRestartAlarmAndStartsService() {
        long now = System.currentTimeMillis();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();

        ScheduledAlarm alarm = restartAlarm();
        assertEquals("calllooprestart", shadowOf(alarm.operation).getSavedIntent().getAction());
        // The clock was read before the broadcast, so the check allows 5 s of slack: the trigger
        // must be 600000 to 604999 ms ahead.
        long ahead = alarm.getTriggerAtMs() - now;
        assertTrue(ahead >= 10 * 60 * 1000 && ahead < 10 * 60 * 1000 + 5000);
        assertServiceStarted();
    }

    @Test
    public void switchedOffMonitoringDoesNothing() {
        // commit writes synchronously, so the receiver sees the switched-off value when the
        // broadcast arrives.
        app.getSharedPreferences(Ultils_2.MY_PREF, Context.MODE_PRIVATE).edit().putInt(Ultils_2.IS_RUNNING, 1).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();

        assertNull(restartAlarm());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceDeathRestartsIt() {
        // Runs a full create, start and destroy cycle. The destroy alone must produce both the
        // alarm and the new service start checked below.
        Robolectric.buildService(TemperatureService.class).create().startCommand(0, 1).destroy();
        shadowOf(getMainLooper()).idle();

        assertEquals("calllooprestart", shadowOf(restartAlarm().operation).getSavedIntent().getAction());
        assertServiceStarted();
    }
}
