/*
 * Reports screen broadcasts to its ScreenMonitor as on or off; any action other than SCREEN_ON,
 * including the registered SCREEN_OFF, counts as off.
 */
package cc.pelbedor.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final ScreenMonitor monitor;

    ScreenReceiver(ScreenMonitor screenMonitor){
        monitor = screenMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        monitor.lockNow(on);
    }
}
