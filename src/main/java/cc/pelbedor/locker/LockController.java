/*
 * One contract for lock-screen control: lock, unlock and destory, plus the callback, notification,
 * battery, phone and weather listener methods.
 */
package cc.pelbedor.locker;

import cc.pelbedor.listener.Callback;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.weather.WeatherListener;

public interface LockController extends Callback, NotifyListener, BatteryListener, PhoneListener, WeatherListener {
    void lock();

    void unlock();

    void destory();
}
