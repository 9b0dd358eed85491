/*
 * Forwards each battery broadcast to its BatteryMonitor. It drops any intent without an action,
 * because onBroadcast switches on the action string.
 */
package cc.pelbedor.monitor.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryMonitor owner;

    BatteryReceiver(BatteryMonitor batteryMonitor) {
        owner = batteryMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            owner.onBroadcast(intent);
        }
    }
}
