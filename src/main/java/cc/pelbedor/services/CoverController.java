/*
 * Runs the flip-cover feature. start creates a CoverWindow as the listener, hooks this object to a
 * ProximityChecker, and registers two broadcast receivers; stop releases them again. Cover open
 * and close events from the proximity checker, and callbacks from the monitors KViewService
 * attaches (battery, phone, weather, signal, network, notifications), are forwarded to the
 * listener while one exists. Every resource in start and stop is guarded by a null check, so
 * repeated calls change nothing and restart rebuilds everything fresh.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cc.pelbedor.cover.CoverListener;
import cc.pelbedor.kvs.event.phone.EventHandler;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.proximity.ProximityChecker;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;
import cc.pelbedor.services.KViewLauncher.AppSettings;
import cc.pelbedor.utils.PowerUtils;

public class CoverController implements NetworkCallback, SignalCallback, NotifyListener, BatteryListener, PhoneListener,
        cc.pelbedor.proximity.CoverListener, WeatherListener {
    protected ProximityChecker proximityChecker;
    CoverListener listener;
    private Context context;
    private BroadcastReceiver notifyReceiver;
    private BroadcastReceiver pageReceiver;

    public CoverController(Context context) {
        this.context = context;
    }

    public void start() {
        // Each null check makes start idempotent: a second call without stop creates nothing new
        // and registers no receiver twice.
        if (listener == null)
            listener = new CoverWindow(context);
        if (proximityChecker == null) {
            proximityChecker = ProximityChecker.getInstance(context);
            // getInstance may return null, and then no proximity events arrive from here, so the
            // cover is never opened or closed by this controller.
            if (proximityChecker != null) {
                proximityChecker.addCb(this);
                proximityChecker.start();
            }
        }
        // The two receivers are created, registered and released together, so notifyReceiver alone
        // stands for both.
        if (notifyReceiver == null) {
            notifyReceiver = new NotifyDetailReceiver(this);
            context.registerReceiver(notifyReceiver, new IntentFilter("cc.pelbedor.themes.show_notify_detail"));
            pageReceiver = new PageSwitchReceiver(this);
            IntentFilter pages = new IntentFilter(EventHandler.EVENT_GO_HOME);
            pages.addAction(EventHandler.EVENT_GO_NOTI);
            context.registerReceiver(pageReceiver, pages);
        }
    }

    public void stop() {
        if (notifyReceiver != null) {
            // Unregistering a receiver that is not registered throws, and the shared null check
            // keeps stop from doing that on a second call.
            context.unregisterReceiver(notifyReceiver);
            context.unregisterReceiver(pageReceiver);
            notifyReceiver = null;
            pageReceiver = null;
        }
        if (proximityChecker != null) {
            proximityChecker.stop();
            proximityChecker = null;
        }
        if (listener != null) {
            // Requests removal of the overlay before the window is torn down and the reference
            // dropped; destory itself repeats the same request.
            listener.onCoverOpened();
            listener.destory();
            listener = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    @Override
    public void onCoverOpened() {
        if (listener != null) {
            listener.onCoverOpened();
        }
    }

    @Override
    public void onCoverClosed() {
        if (listener != null) {
            listener.onCoverClosed();
        }
    }

    @Override
    public void doTurnOnScreen() {
        PowerUtils.lightScreen();
        if (AppSettings.isFlipUnlock()) {
            LockerHelper.unlock();
        }
    }

    @Override
    public void onBatteryChanged(BatteryInfo info) {
        if (listener != null)
            listener.onBatteryChanged(info);
    }

    @Override
    public void onBatteryLow() {
        if (listener != null)
            listener.onBatteryLow();
    }

    @Override
    public void onBatteryOkay() {
        if (listener != null)
            listener.onBatteryOkay();
    }

    @Override
    public void onBatteryCharging() {
        if (listener != null)
            listener.onBatteryCharging();
    }

    @Override
    public void onBatteryFull() {
        if (listener != null)
            listener.onBatteryFull();
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        if (listener != null) {
            listener.onWeatherUpdate(state, err, weather, areaCode);
        }
    }

    @Override
    public void onPhoneStateChanged(CallInfo info) {
        if (listener != null)
            listener.onPhoneStateChanged(info);
    }

    @Override
    public void onSignalChanged() {
        if (listener != null) {
            listener.onSignalChanged();
        }
    }

    @Override
    public void onNetworkChanged() {
        if (listener != null) {
            listener.onNetworkChanged();
        }
    }

    @Override
    public void onNotifyChanged() {
        if (listener != null) {
            listener.onNotifyChanged();
        }
    }
}
