package cc.pelbedor.monitor.device;

import android.os.BatteryManager;

/**
 * One ACTION_BATTERY_CHANGED reading, as BatteryMonitor keeps it in PhoneStatus.batteryInfo.
 */
public class BatteryInfo {
    /**
     * BatteryManager.BATTERY_STATUS_*; unknown until the first broadcast.
     */
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    /**
     * BatteryManager.BATTERY_PLUGGED_*, 0 while on battery.
     */
    public int plugType;
    /**
     * Charge in percent, 0 to 100.
     */
    public int percent;

    /**
     * The charge in tenths, 0 to 10, for themes that keep one image per step: 85 percent gives 8.
     */
    public int level() {
        return percent / 10;
    }
}
