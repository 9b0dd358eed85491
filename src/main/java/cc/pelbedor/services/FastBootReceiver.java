/*
 * Whatever broadcast it receives, it starts whichever of the cover and locker features has its
 * stored switch on.
 */
package cc.pelbedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FastBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KViewLauncher.autoStart(context);
    }
}
