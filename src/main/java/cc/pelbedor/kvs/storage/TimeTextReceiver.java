/*
 * Receiver for time broadcasts that posts a new TimeTextTask to the shared handler, so the owning
 * TimeTextWidget refreshes on the handler's thread.
 */
package cc.pelbedor.kvs.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTextReceiver extends BroadcastReceiver {

        final TimeTextWidget owner;

        TimeTextReceiver(TimeTextWidget owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseView.handler.post(new TimeTextTask(this));
        }
    }
