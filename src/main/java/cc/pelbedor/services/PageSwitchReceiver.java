/*
 * Switches the cover view's page on two EventHandler broadcasts: go-home shows "home" and go-noti
 * shows "noti". It reaches the view by casting the owner's listener to CoverWindow, so that
 * listener must be a CoverWindow whenever either event arrives.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.pelbedor.kvs.event.phone.EventHandler;

class PageSwitchReceiver extends BroadcastReceiver {
    final CoverController owner;

    PageSwitchReceiver(CoverController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Putting the constant first means an intent with no action matches neither branch instead
        // of throwing.
        if (EventHandler.EVENT_GO_HOME.equals(action)) {
            ((CoverWindow) owner.listener).coverView.switchPage("home");
        } else if (EventHandler.EVENT_GO_NOTI.equals(action)) {
            ((CoverWindow) owner.listener).coverView.switchPage("noti");
        }
    }
}
