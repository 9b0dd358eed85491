/*
 * Forwards every broadcast it receives, with its context and intent, straight to the owning
 * WifiMonitor's onBroadcast.
 */
package cc.pelbedor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiReceiver extends BroadcastReceiver {
    final WifiMonitor owner;

    WifiReceiver(WifiMonitor wifiMonitor){
        owner = wifiMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onBroadcast(context, intent);
    }
}
