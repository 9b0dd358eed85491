/*
 * Resolves {battery.…} tags in template text from the shared battery info in PhoneStatus, and
 * reads its localized words from app string resources looked up by name. TagParser passes in each
 * match's groups, and replacement switches on the part after the prefix.
 */
package cc.pelbedor.kvs.template;

import android.os.BatteryManager;

import cc.pelbedor.monitor.device.PhoneStatus;

import org.xutils.x;

public class BatteryParser extends TagParser {
    public BatteryParser() {
        super( "(\\{battery.([^\\}]+)\\})");
    }

    /**
     * Names the plug source as AC, USB or WIRELESS; an unplugged or any other value gives an empty
     * string.
     */
    protected static String plugTypeName(int tp) {
        String e = "";
        switch (tp) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                e = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                e = "USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                e = "WIRELESS";
                break;
        }
        return e;
    }

    /**
     * True only for the same three plug types that plugTypeName names.
     */
    protected static boolean isPlugged(int tp) {
        boolean e = false;
        switch (tp) {
            case BatteryManager.BATTERY_PLUGGED_AC:
            case BatteryManager.BATTERY_PLUGGED_USB:
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                e = true;
                break;
        }
        return e;
    }

    @Override
    protected String replacement(String[] groups) {
        String e = "";
        // Example: {battery.plugged} while charging over USB becomes 1, and an unknown name such
        // as {battery.temp} becomes empty text.
        switch (groups[2]) {
            case "plugged":
                e = isPlugged(PhoneStatus.batteryInfo.plugType) ? "1" : "0";
                break;
            case "plug":
                e = plugTypeName(PhoneStatus.batteryInfo.plugType);
                break;
            case "percent":
                e = String.valueOf(PhoneStatus.batteryInfo.percent);
                break;
            case "level":
                e = String.valueOf(PhoneStatus.batteryInfo.level());
                break;
            case "state.low":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_battery_low", "string", x.app().getPackageName()));
                break;
            case "state.ok":
                // The ok state yields a single space rather than empty text.
                e = " ";
                break;
            case "state.charging":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_battery_charging", "string", x.app().getPackageName()));
                break;
            case "state.full":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_battery_full", "string", x.app().getPackageName()));
                break;
        }
        return e;
    }
}
