/*
 * Relays screen-on and screen-off broadcasts to its ProximitySensorChecker as onScreenOn and
 * onScreenOff. Comparing against the constant first keeps a null action from throwing, and any
 * other action is ignored.
 */
package cc.pelbedor.proximity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProximityScreenReceiver extends BroadcastReceiver {
    final ProximitySensorChecker owner;

    ProximityScreenReceiver(ProximitySensorChecker checker) {
        owner = checker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered for SCREEN_ON and SCREEN_OFF only.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            owner.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            owner.onScreenOff();
        }
    }
}
