/*
 * Fans each network, signal, notification, battery, phone and weather event out to the views
 * registered with it. addView puts a view into one list for each listener interface it implements,
 * so a view implementing several interfaces receives every one of those event kinds. Each callback
 * walks its list in registration order. COVER and LOCKER are two named instances created lazily;
 * SkinWindow forwards all its events to COVER and empties it in clearCache.
 */
package cc.pelbedor.cover;

import cc.pelbedor.kvs.storage.BaseView;
import cc.pelbedor.listener.Callback;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher implements Callback, NetworkCallback, SignalCallback, NotifyListener, BatteryListener, PhoneListener, WeatherListener {

    private String name;

    /**
     * Private so that instances come only from COVER and LOCKER.
     */
    private EventDispatcher(String name) {
        this.name = name;
    }

    private static EventDispatcher cover;
    private static EventDispatcher locker;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventDispatcher COVER() {
        if (cover == null) {
            cover = new EventDispatcher("_COVER");
        }
        return cover;
    }

    public static EventDispatcher LOCKER() {
        if (locker == null) {
            locker = new EventDispatcher("_LOCKER");
        }
        return locker;
    }

    /**
     * ArrayLists keep registration order and accept duplicates: addView does not check, so a view
     * added twice receives each event twice.
     */
    private final List<PhoneListener> phoneListeners = new ArrayList<PhoneListener>();
    private final List<NotifyListener> notifyListeners = new ArrayList<NotifyListener>();
    private final List<BatteryListener> batteryListeners = new ArrayList<BatteryListener>();
    private final List<WeatherListener> weatherListeners = new ArrayList<WeatherListener>();
    private final List<NetworkCallback> networkListeners = new ArrayList<NetworkCallback>();
    private final List<SignalCallback> signalListeners = new ArrayList<SignalCallback>();

    /**
     * A null view is ignored, and so is a BaseView that implements none of the six interfaces.
     */
    public <T extends BaseView> void addView(T v) {
        if (v != null) {
            // These are separate ifs, not else-if, so a view implementing both BatteryListener and
            // PhoneListener lands in both lists.
            if (v instanceof PhoneListener) {
                phoneListeners.add((PhoneListener) v);
            }
            if (v instanceof NotifyListener) {
                notifyListeners.add((NotifyListener) v);
            }
            if (v instanceof BatteryListener) {
                batteryListeners.add((BatteryListener) v);
            }
            if (v instanceof WeatherListener) {
                weatherListeners.add((WeatherListener) v);
            }
            if (v instanceof NetworkCallback) {
                networkListeners.add((NetworkCallback) v);
            }
            if (v instanceof SignalCallback) {
                signalListeners.add((SignalCallback) v);
            }
        }
    }

    /**
     * Empties every list but keeps the instance, so COVER() still returns the same object
     * afterwards.
     */
    public void clear() {
        phoneListeners.clear();
        notifyListeners.clear();
        batteryListeners.clear();
        weatherListeners.clear();
        networkListeners.clear();
        signalListeners.clear();
    }

    /*
     * <--- interface BatteryListener ---*>
     */
    @Override
    public void onBatteryChanged(BatteryInfo info) {
        // Views must not be added or cleared on this dispatcher while an event is being delivered.
        // The ArrayList iterator would then throw ConcurrentModificationException on its next call
        // to next.
        Iterator<BatteryListener> i = batteryListeners.iterator();
        while (i.hasNext()) {
            i.next().onBatteryChanged(info);
        }
    }

    @Override
    public void onBatteryLow() {
        Iterator<BatteryListener> i = batteryListeners.iterator();
        while (i.hasNext()) {
            i.next().onBatteryLow();
        }
    }

    @Override
    public void onBatteryOkay() {
        Iterator<BatteryListener> i = batteryListeners.iterator();
        while (i.hasNext()) {
            i.next().onBatteryOkay();
        }
    }

    @Override
    public void onBatteryCharging() {
        Iterator<BatteryListener> i = batteryListeners.iterator();
        while (i.hasNext()) {
            i.next().onBatteryCharging();
        }
    }

    @Override
    public void onBatteryFull() {
        Iterator<BatteryListener> i = batteryListeners.iterator();
        while (i.hasNext()) {
            i.next().onBatteryFull();
        }
    }

    /*
     * <--- interface PhoneListener ---*>
     */
    @Override
    public void onPhoneStateChanged(CallInfo callInfo) {
        // Each phone listener gets the same CallInfo object.
        Iterator<PhoneListener> i = phoneListeners.iterator();
        while (i.hasNext()) {
            i.next().onPhoneStateChanged(callInfo);
        }
    }

    // <--- interface WeatherListener ---*>
    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        // All four arguments are passed on unchanged, including err and a possibly absent weather.
        Iterator<WeatherListener> i = weatherListeners.iterator();
        while (i.hasNext()) {
            i.next().onWeatherUpdate(state, err, weather, areaCode);
        }
    }

    // <--- interface NetworkCallback Listener ---*>
    @Override
    public void onNetworkChanged() {
        // Network and signal listeners are kept in separate lists, because a view may implement
        // only one of the two interfaces.
        Iterator<NetworkCallback> i = networkListeners.iterator();
        while (i.hasNext()) {
            i.next().onNetworkChanged();
        }
    }

    @Override
    public void onSignalChanged() {
        Iterator<SignalCallback> i = signalListeners.iterator();
        while (i.hasNext()) {
            i.next().onSignalChanged();
        }
    }

    // <--- interface NotifyListener ---*>
    @Override
    public void onNotifyChanged() {
        Iterator<NotifyListener> i = notifyListeners.iterator();
        while (i.hasNext()) {
            i.next().onNotifyChanged();
        }
    }
}
