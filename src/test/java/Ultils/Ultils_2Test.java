/*
 * Checks the pure helpers of Ultils_2 under Robolectric. It covers how a temperature maps to a
 * band on charging and on battery power, how a charge percent maps to an icon level, how plug
 * values map to strings, and which alert text is picked for a band and plug. Each table test pairs
 * an input array with an expected array by index, so both arrays must stay the same length.
 */
package Ultils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import samsung.com.iris.warningexplode.R;

@RunWith(RobolectricTestRunner.class)
public class Ultils_2Test {

    /**
     * Walks both arrays in step, taking the length from temperatures. The failure message names
     * the plug type and the temperature, so a broken band edge shows at once.
     */
    private static void assertBands(String chargeType, float[] temperatures, int[] levels) {
        for (int i = 0; i < temperatures.length; i++) {
            assertEquals(chargeType + " " + temperatures[i], levels[i], Ultils_2.atLevel(chargeType, temperatures[i]));
        }
    }

    @Test
    public void atLevelBandEdgesWhileCharging() {
        // Each pair straddles one band edge, so whole-degree lower bounds are inclusive. For
        // example, 33.9 gives 0 and 34 gives 1. AC and USB must share this one table.
        float[] temperatures = {-0.1f, 0f, 7.9f, 8f, 13.9f, 14f, 19.9f, 20f, 33.9f, 34f, 37.9f, 38f, 42.9f, 43f, 46.9f, 47f};
        int[] levels = {-4, -3, -3, -2, -2, -1, -1, 0, 0, 1, 1, 2, 2, 3, 3, 4};
        assertBands("AC", temperatures, levels);
        assertBands("USB", temperatures, levels);
    }

    @Test
    public void atLevelBandEdgesOnBattery() {
        // On battery the edges move: the cold edges are -5 and 5, and the top edge is 50 rather
        // than 47. The value 34.5 checks that a reading inside a band stays in that band.
        assertBands("Battery",
                new float[]{-5.1f, -5f, 4.9f, 5f, 13.9f, 14f, 19.9f, 20f, 33.9f, 34f, 34.5f, 37.9f, 38f, 42.9f, 43f, 49.9f, 50f},
                new int[]{-4, -3, -3, -2, -2, -1, -1, 0, 0, 1, 1, 1, 2, 2, 3, 3, 4});
    }

    @Test
    public void pinLevelEdges() {
        // Lower bounds are inclusive here too: 95 gives 5 and 94 gives 4, down to 12 giving 1 and
        // 11 giving 0.
        int[] percents = {95, 94, 70, 69, 45, 44, 25, 24, 12, 11};
        int[] levels = {5, 4, 4, 3, 3, 2, 2, 1, 1, 0};
        for (int i = 0; i < percents.length; i++) {
            assertEquals("" + percents[i], levels[i], Ultils_2.pinLevel(percents[i]));
        }
    }

    @Test
    public void plugTypeAndPlugged() {
        assertEquals("AC", Ultils_2.getPlugTypeString(BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("USB", Ultils_2.getPlugTypeString(BatteryManager.BATTERY_PLUGGED_USB));
        // Any plug value other than AC or USB, here -1, falls back to "Battery".
        assertEquals("Battery", Ultils_2.getPlugTypeString(-1));
        assertTrue(Ultils_2.isPluged("AC"));
        assertTrue(Ultils_2.isPluged("USB"));
        assertFalse(Ultils_2.isPluged("Battery"));
    }

    @Test
    public void alertContentByLevelAndPlug() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the outer bands, ±3 and ±4, have their own texts, split by plugged and unplugged.
        // Band 2 gets the common text even on AC.
        int[] levels = {-4, -3, 3, 4};
        int[] plugged = {R.string.pluged_too_cold_alert, R.string.pluged_cold_alert, R.string.pluged_hot_alert, R.string.pluged_too_hot_alert};
        int[] unplugged = {R.string.no_pluged_too_cold_alert, R.string.no_pluged_cold_alert, R.string.no_pluged_hot_alert, R.string.no_pluged_too_hot_alert};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(context.getString(plugged[i]), Ultils_2.getAlertContent(context, levels[i], "USB"));
            assertEquals(context.getString(unplugged[i]), Ultils_2.getAlertContent(context, levels[i], "Battery"));
        }
        assertEquals(context.getString(R.string.common_temperature_alert), Ultils_2.getAlertContent(context, 2, "AC"));
    }
}
