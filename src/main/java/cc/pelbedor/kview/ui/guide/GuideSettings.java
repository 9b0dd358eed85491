/*
 * Static accessors over the GUID_SETTING preferences, fetched from the xUtils application context
 * on each call. Every setter uses apply, so a later read in the same process sees the new value at
 * once. When nothing is stored, the window type defaults to 1 and every flag to false.
 */
package cc.pelbedor.kview.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

public class GuideSettings {
    private static SharedPreferences prefs() {
        return x.app().getSharedPreferences("GUID_SETTING", Context.MODE_PRIVATE);
    }

    public static boolean getPhoneShellSelector() {
        return prefs().getBoolean("PhoneShellSelector", false);
    }

    public static void setPhoneShellSelector(boolean phoneShellSelector) {
        prefs().edit().putBoolean("PhoneShellSelector", phoneShellSelector).apply();
    }

    public static int getWindowTypeSeleted() {
        // The default 1 is the value StyleChooseFragment stores for the square style.
        return prefs().getInt("WindowTypeSeleted", 1);
    }

    public static void setWindowTypeSeleted(int windowTypeSeleted) {
        prefs().edit().putInt("WindowTypeSeleted", windowTypeSeleted).apply();
    }

    // Whether the welcome guide has been completed (stored under "loaded")
    public static void finished(boolean ok) {
        prefs().edit().putBoolean("loaded", ok).apply();
    }

    public static boolean finished() {
        return prefs().getBoolean("loaded", false);
    }


    /**
     * Set to true by a successful sensor check; MainActivity starts the cover at launch only when
     * this flag and the locker setting are both on.
     */
    public static void setSensorState(boolean sensorState) {
        prefs().edit().putBoolean("sensorState", sensorState).apply();
    }

    public static boolean SensorStateOK() {
        return prefs().getBoolean("sensorState", false);
    }


    // Whether the first-run setup of the main screen has been done (stored under "init")
    public static boolean loaded() {
        return prefs().getBoolean("init", false);
    }

    public static void loaded(boolean ok) {
        prefs().edit().putBoolean("init", ok).apply();
    }
}
