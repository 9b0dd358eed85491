/*
 * Text widget that refreshes its state when the minute ticks or when the clock or timezone is
 * changed. A receiver is registered when updates start and removed when they stop. Each broadcast
 * posts a task that calls refreshState.
 */
package cc.pelbedor.kvs.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.kvs.model.Element;

public class TimeTextWidget extends StateTextView {

    @Override
    protected View onCreateView() {
        return createTextView();
    }

    public TimeTextWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected TextView createTextView() {
        return new TextView(context);
    }

    @Override
    protected void startUpdates() {
        super.startUpdates();
        registerTimeReceiver();
    }

    @Override
    protected void stopUpdates() {
        super.stopUpdates();
        unregisterTimeReceiver();
    }

    private BroadcastReceiver timeReceiver = null;

    private void registerTimeReceiver() {
        // The null check means repeated starts register only one receiver.
        if (timeReceiver == null) {
            timeReceiver = createTimeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(timeReceiver, filter);
        }
    }

    private void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
            // Clearing the field lets the next start create and register a fresh receiver, and
            // makes a second stop do nothing.
            timeReceiver = null;
        }
    }

    private BroadcastReceiver createTimeReceiver() {
        return new TimeTextReceiver(this);
    }
}
