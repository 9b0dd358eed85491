/*
 * Turns clear and cancel broadcasts into calls on a Callback on the main thread. start registers a
 * receiver that only accepts senders holding PERMISSION, and creates a handler on the context's
 * main looper. The receiver posts a ClearTask or CancelTask to that handler, and the task calls
 * the callback if one is set. start and stop do nothing when already started or stopped, and after
 * stop incoming commands are dropped because the handler is null.
 */
package cc.pelbedor.notis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public class NLSCommands {
    public static final String ACTION_CLEAR = "nls.clear";
    public static final String ACTION_CANCEL = "nls.cancel";
    public static final String EXTRA_CANCEL_ID = "nls.cancel.id";
    public static final String PERMISSION = "cc.pelbedor.kview.permission.NLS_COMMAND";
    private Context context;

    public interface Callback {
        void doClear();

        void doCancel(String id);
    }

    Callback callback;

    public NLSCommands(Context context) {
        this.context = context;
    }

    private BroadcastReceiver receiver;
    /**
     * Static, so it is shared by every instance; the receiver reads it directly.
     */
    private static Handler mainHandler;

    public void start() {
        if (receiver == null) {
            mainHandler = new Handler(context.getMainLooper());

            receiver = new NLSCommandReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CLEAR);
            filter.addAction(ACTION_CANCEL);
            context.registerReceiver(receiver, filter, PERMISSION, null);
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            mainHandler = null;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static class NLSCommandReceiver extends BroadcastReceiver {
        NLSCommands commands;

        public NLSCommandReceiver(NLSCommands commands) {
            this.commands = commands;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action would make the string switch throw, so it is skipped.
            if (intent.getAction() == null) return;
            switch (intent.getAction()) {
                case ACTION_CLEAR: {
                    if (mainHandler != null) mainHandler.post(new ClearTask(this));
                    break;
                }
                case ACTION_CANCEL: {
                    // A missing extra gives a null id, which is passed on to the callback as it
                    // is.
                    String id = intent.getStringExtra(EXTRA_CANCEL_ID);
                    if (mainHandler != null) mainHandler.post(new CancelTask(this, id));
                    break;
                }
            }
        }
    }
}
