/*
 * Broadcast receiver for time broadcasts that posts the owning DateTimeWidget's tick task to the
 * shared handler, so the clock images are redrawn on the handler's thread.
 */
package cc.pelbedor.kvs.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateTimeReceiver extends BroadcastReceiver {
        final DateTimeWidget owner;

        DateTimeReceiver(DateTimeWidget owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (owner.tickTask != null) {
                BaseView.handler.post(owner.tickTask);
            }
        }
    }
