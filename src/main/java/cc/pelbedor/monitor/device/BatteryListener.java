package cc.pelbedor.monitor.device;

import cc.pelbedor.listener.Callback;

/**
 * Battery events from BatteryMonitor, on the main thread.
 */
public interface BatteryListener extends Callback {
    /**
     * Every battery broadcast; info is also PhoneStatus.batteryInfo.
     */
    void onBatteryChanged(BatteryInfo info);

    /**
     * The system reports the battery low.
     */
    void onBatteryLow();

    /**
     * The system reports the battery okay again after low.
     */
    void onBatteryOkay();

    /**
     * The status turned to charging.
     */
    void onBatteryCharging();

    /**
     * The status turned to full.
     */
    void onBatteryFull();
}
