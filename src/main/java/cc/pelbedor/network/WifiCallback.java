/*
 * Notified with no arguments after WifiMonitor stores new values in WifiSignal.
 */
package cc.pelbedor.network;

import cc.pelbedor.listener.Callback;

public interface WifiCallback extends Callback {
    void onWifiDataChanged();
}
