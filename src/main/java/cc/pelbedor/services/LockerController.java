/*
 * Runs the lock-screen feature. start builds a LockerManager, a ScreenMonitor that calls lockNow,
 * and a receiver for explicit lock and unlock broadcasts; stop releases them. Device events from
 * the service's monitors go to EventDispatcher.LOCKER(), and phone and notification changes also
 * reach the locker itself. Each step in start is guarded by a null check, so repeated calls add
 * nothing twice.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cc.pelbedor.cover.EventDispatcher;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.locker.LockController;
import cc.pelbedor.locker.LockerManager;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.screen.ScreenCallback;
import cc.pelbedor.screen.ScreenMonitor;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;
import cc.pelbedor.services.KViewLauncher.AppSettings;

public class LockerController implements ScreenCallback, NetworkCallback, SignalCallback, NotifyListener, BatteryListener,
        PhoneListener, WeatherListener {
    private ScreenMonitor module;
    private Context context;
    private BroadcastReceiver screenReceiver;
    LockController locker;

    public LockerController(Context context) {
        this.context = context;
    }

    public void start() {
        if (locker == null) {
            locker = new LockerManager(context);
        }
        if (module == null) {
            FileUtils.setThemeId(AppSettings.getUsingThemeId());
            module = new ScreenMonitor(context);
            module.addCb(this);
            module.start();
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenLockReceiver(this);
            IntentFilter ift = new IntentFilter();
            ift.addAction("cc.pelbedor.kview.ACTION_SCREEN_LOCK");
            ift.addAction("cc.pelbedor.kview.ACTION_SCREEN_UNLOCK");
            context.registerReceiver(screenReceiver, ift);
        }
    }

    public void stop() {
        // The receiver is unregistered first, so no lock broadcast reaches the locker while it is
        // being destroyed or after it is cleared.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (locker != null) {
            locker.destory();
            locker = null;
        }
        if (module != null) {
            module.stop();
            module = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    @Override
    public void lockNow() {
        // Also reads the stored switch on every call, so a screen event does not lock once the
        // locker switch is off.
        if (locker != null && AppSettings.lockerEnabled()) {
            locker.lock();
        }
    }

    @Override
    public void onBatteryChanged(BatteryInfo info) {
        EventDispatcher.LOCKER().onBatteryChanged(info);
    }

    @Override
    public void onBatteryLow() {
        EventDispatcher.LOCKER().onBatteryLow();
    }

    @Override
    public void onBatteryOkay() {
        EventDispatcher.LOCKER().onBatteryOkay();
    }

    @Override
    public void onBatteryCharging() {
        EventDispatcher.LOCKER().onBatteryCharging();
    }

    @Override
    public void onBatteryFull() {
        EventDispatcher.LOCKER().onBatteryFull();
    }

    @Override
    public void onPhoneStateChanged(CallInfo info) {
        EventDispatcher.LOCKER().onPhoneStateChanged(info);
        // locker must be non-null here and in onNotifyChanged. The service removes this controller
        // from the monitors before stop clears it.
        locker.onPhoneStateChanged(info);
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        EventDispatcher.LOCKER().onWeatherUpdate(state, err, weather, areaCode);
    }

    @Override
    public void onSignalChanged() {
        EventDispatcher.LOCKER().onSignalChanged();
    }

    @Override
    public void onNetworkChanged() {
        EventDispatcher.LOCKER().onNetworkChanged();
    }

    @Override
    public void onNotifyChanged() {
        EventDispatcher.LOCKER().onNotifyChanged();
        locker.onNotifyChanged();
    }
}
