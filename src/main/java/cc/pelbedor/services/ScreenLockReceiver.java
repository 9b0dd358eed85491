/*
 * Turns the lock and unlock broadcasts registered in LockerController.start into direct lock and
 * unlock calls on its locker.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenLockReceiver extends BroadcastReceiver {
    final LockerController owner;

    ScreenLockReceiver(LockerController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored. LockerController.stop unregisters this receiver before
        // clearing locker, which keeps locker non-null here.
        switch (action) {
            case "cc.pelbedor.kview.ACTION_SCREEN_LOCK":
                owner.locker.lock();
                break;
            case "cc.pelbedor.kview.ACTION_SCREEN_UNLOCK":
                owner.locker.unlock();
                break;
        }
    }
}
