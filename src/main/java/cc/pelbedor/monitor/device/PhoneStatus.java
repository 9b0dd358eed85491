package cc.pelbedor.monitor.device;

/**
 * Last known call and battery state, written by PhoneMonitor and BatteryMonitor and read by the
 * theme widgets and tags. Never null.
 */
public class PhoneStatus {
    public static CallInfo callInfo = new CallInfo();
    public static BatteryInfo batteryInfo = new BatteryInfo();
}
