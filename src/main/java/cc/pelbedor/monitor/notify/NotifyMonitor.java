/*
 * While started, keeps one receiver for NLS.ACTION_NOTIFY_CHANGED and calls onNotifyChanged on
 * every registered listener for each broadcast. start registers only when no receiver is held, and
 * stop runs the superclass stop and then unregisters, so both calls can be repeated.
 */
package cc.pelbedor.monitor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cc.pelbedor.listener.CallbackList;
import cc.pelbedor.notis.NLS;

/**
 * Relays NLS's ACTION_NOTIFY_CHANGED broadcast, sent after each refresh of its list, as
 * onNotifyChanged.
 */
public class NotifyMonitor extends CallbackList<NotifyListener> {
    private Context context;
    private BroadcastReceiver receiver;

    public NotifyMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        if (receiver == null) {
            context.registerReceiver(receiver = new NotifyReceiver(this), new IntentFilter(NLS.ACTION_NOTIFY_CHANGED));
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

    /**
     * Called by NotifyReceiver. The broadcast's content is not looked at.
     */
    final void notifyListeners() {
        for (NotifyListener listener : callbacks)
            listener.onNotifyChanged();
    }
}
