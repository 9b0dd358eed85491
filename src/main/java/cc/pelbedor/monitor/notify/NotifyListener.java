package cc.pelbedor.monitor.notify;

import cc.pelbedor.listener.Callback;

/**
 * Carries no data; read NLS.NotificationHelper after it fires.
 */
public interface NotifyListener extends Callback {
    void onNotifyChanged();
}
