/*
 * While started, holds one receiver for the battery changed, low and okay broadcasts and turns
 * each broadcast into calls on the registered BatteryListeners. A changed broadcast builds a fresh
 * BatteryInfo, stores it in PhoneStatus.batteryInfo, and only then tells the listeners. It then
 * compares the new reading with the previous one to report charging or full once per change. start
 * and stop can be repeated, and stop runs the CallbackList stop before it unregisters.
 */
package cc.pelbedor.monitor.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import cc.pelbedor.listener.CallbackList;

/**
 * Turns the battery broadcasts into BatteryListener calls and keeps the last reading in
 * PhoneStatus.batteryInfo.
 */
public class BatteryMonitor extends CallbackList<BatteryListener> {
    /**
     * The same context registers and later unregisters the receiver.
     */
    private Context context;
    /**
     * Non-null exactly while the receiver is registered.
     */
    private BroadcastReceiver receiver;

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // The null check keeps repeated start calls from registering twice.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            // ACTION_BATTERY_CHANGED is sticky, so the current reading arrives right after
            // registration. That first reading finds the unknown default status and only sets the
            // state.
            context.registerReceiver(receiver = new BatteryReceiver(this), intentFilter);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final void onBroadcast(Intent intent) {
        // Switching on a null String would throw, and BatteryReceiver never passes an intent
        // without an action.
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_LOW:
                for (BatteryListener listener : callbacks)
                    listener.onBatteryLow();
                break;
            case Intent.ACTION_BATTERY_OKAY:
                for (BatteryListener listener : callbacks)
                    listener.onBatteryOkay();
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                // The old reading is read before it is replaced, so the change check below
                // compares old with new.
                BatteryInfo last = PhoneStatus.batteryInfo;
                BatteryInfo info = new BatteryInfo();
                info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                info.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Level is scaled to percent with integer division. For example, level 45 of scale
                // 50 gives 90, and level 2 of scale 3 gives 66. A scale of 0 or less yields 0 and
                // avoids dividing by zero.
                info.percent = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
                // Stored before the listeners run, so a listener reading PhoneStatus sees the new
                // value.
                PhoneStatus.batteryInfo = info;
                for (BatteryListener listener : callbacks)
                    listener.onBatteryChanged(info);
                // Charging and full are told once, when the status turns to them from a known
                // other status; the first reading only sets the state.
                if (last.status != BatteryManager.BATTERY_STATUS_UNKNOWN && last.status != info.status) {
                    if (info.status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        for (BatteryListener listener : callbacks)
                            listener.onBatteryCharging();
                    } else if (info.status == BatteryManager.BATTERY_STATUS_FULL) {
                        for (BatteryListener listener : callbacks)
                            listener.onBatteryFull();
                    }
                }
                break;
        }
    }
}
