package cc.pelbedor.screen;

import cc.pelbedor.listener.Callback2;

/**
 * Called on the main thread once the screen has turned off.
 */
public interface ScreenCallback extends Callback2 {
    void lockNow();
}
