/*
 * Asked by ScreenMonitor to lock, on the main looper, after screen off.
 */
package cc.pelbedor.screen;

import cc.pelbedor.listener.Callback;

public interface ScreenCallback extends Callback {
    void lockNow();
}
