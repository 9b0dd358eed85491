/*
 * Notified with no arguments when NetworkMonitor sees a connection change.
 */
package cc.pelbedor.network;

import cc.pelbedor.listener.Callback;

public interface NetworkCallback extends Callback {
    void onNetworkChanged();
}
