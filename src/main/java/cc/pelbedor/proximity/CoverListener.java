/*
 * Receiver of the cover events a ProximityChecker dispatches from its handler, one method per
 * message type.
 */
package cc.pelbedor.proximity;

import cc.pelbedor.listener.Callback;

public interface CoverListener extends Callback{

    /**
     * 关盖事件
     */
    void onCoverClosed();

    /**
     * 开盖事件
     */
    void onCoverOpened();

    /**
     * 需要打开屏幕
     */
    void doTurnOnScreen();
}
