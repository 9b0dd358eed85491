/*
 * Touch listener for the window's mask that returns true for every event, marking each touch on
 * the mask as handled.
 */
package cc.pelbedor.cover;

import android.view.MotionEvent;
import android.view.View;

/**
 * mask，屏蔽触屏事件
 */
class TouchBlocker implements View.OnTouchListener {

    final SkinWindow skinWindow;

    TouchBlocker(SkinWindow skinWindow) {
        this.skinWindow = skinWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
