/*
 * Forwards each connectivity broadcast that has a non-null intent to its owning NetworkMonitor's
 * handleBroadcast; null intents are dropped.
 */
package cc.pelbedor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
    final NetworkMonitor owner;

    NetworkReceiver(NetworkMonitor networkMonitor){
        this.owner = networkMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            owner.handleBroadcast(intent);
        }
    }
}
