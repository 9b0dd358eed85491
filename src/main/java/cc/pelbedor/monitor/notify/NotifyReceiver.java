/*
 * Passes every broadcast it receives to its NotifyMonitor and ignores the intent's action and
 * extras, so the registered filter alone decides what triggers it.
 */
package cc.pelbedor.monitor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotifyReceiver extends BroadcastReceiver {
    final NotifyMonitor owner;

    NotifyReceiver(NotifyMonitor notifyMonitor) {
        owner = notifyMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.notifyListeners();
    }
}
