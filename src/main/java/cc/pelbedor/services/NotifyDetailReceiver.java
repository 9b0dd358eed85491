/*
 * Handles the show-notify-detail broadcast by looking up the notification under the intent's key
 * extra and asking the controller's cover listener to open its detail view.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.pelbedor.notis.NLS;
import cc.pelbedor.notis.NotificationEntry;

class NotifyDetailReceiver extends BroadcastReceiver {
    final CoverController owner;

    NotifyDetailReceiver(CoverController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cc.pelbedor.themes.show_notify_detail".equals(action)) {
            String key = intent.getStringExtra("key");
            NotificationEntry entry = NLS.NotificationHelper.getNoti(key);
            // listener is non-null here because start sets it before registering this receiver,
            // and stop unregisters the receiver before clearing listener.
            owner.listener.onNotifyDetailOpenRequest(entry);
        }
    }
}
