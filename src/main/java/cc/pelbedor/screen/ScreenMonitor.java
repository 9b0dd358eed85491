/*
 * Turns screen-off broadcasts into lockNow calls on its callbacks, made on the main looper.
 * ScreenReceiver reports each screen on or off event to lockNow(boolean). Screen off posts this
 * monitor to the handler and run notifies every callback, while screen on only cancels a post that
 * has not yet run.
 */
package cc.pelbedor.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import cc.pelbedor.LogUtil;
import cc.pelbedor.listener.CallbackList;

public class ScreenMonitor extends CallbackList<ScreenCallback> implements Runnable {
    private final   Context context;
    private final   Handler handler;
    private         BroadcastReceiver receiver;

    public ScreenMonitor(Context context){
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void start() {
        if (receiver == null) {
            receiver = new ScreenReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void lockNow(boolean on){
        // Removing first means a screen-on that arrives before the post runs cancels the lock, and
        // two screen-offs queue only one run.
        handler.removeCallbacks(this);
        if (!on) {
            LogUtil.d("locking");
            handler.postDelayed(this, 0);
        }
    }

    @Override
    public void run() {
        for (ScreenCallback screenCallback: callbacks){
            screenCallback.lockNow();
            LogUtil.d("locked");
        }
    }

}
