package cc.pelbedor.monitor.notify;

import cc.pelbedor.listener.Callback2;

/**
 * Carries no data; read NLS.NotificationHelper after it fires.
 */
public interface NotifyListener extends Callback2 {
    void onNotifyChanged();
}
