/*
 * Notified with no arguments after SignalMonitor stores a new level.
 */
package cc.pelbedor.network;

import cc.pelbedor.listener.Callback;

public interface SignalCallback extends Callback {
    void onSignalChanged();
}
