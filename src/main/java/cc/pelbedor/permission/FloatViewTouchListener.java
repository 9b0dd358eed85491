/*
 * Drags the overlay window vertically by tracking raw screen Y between touch events.
 */
package cc.pelbedor.permission;

import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
    final FloatView owner;

    FloatViewTouchListener(FloatView owner) {
        this.owner = owner;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获得按下时的坐标
                owner.lastRawY = (int) event.getRawY();
                owner.touchOffsetY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 更新浮动窗口位置参数
                owner.currentRawY = (int) event.getRawY();// 移动后的Y轴坐标
                // Adds only the change since the previous event, then makes the current Y the new
                // base, so each move applies its own delta.
                owner.layoutParams.y += owner.currentRawY - owner.lastRawY;
                owner.lastRawY = owner.currentRawY;
                //获取屏幕尺寸
                owner.windowManager.getDefaultDisplay().getMetrics(owner.displayMetrics);
                // 限制悬浮窗不碰到屏幕上面和下面
                if (owner.layoutParams.y
                        < -(owner.displayMetrics.heightPixels - owner.view.getHeight()) / 2) {
                    owner.layoutParams.y =
                            -(owner.displayMetrics.heightPixels - owner.view.getHeight()) / 2;
                }
                // Together with the check above, this keeps y within plus or minus half the free
                // height. A 1920-pixel screen and a 320-pixel view give a range of -800 to 800, so
                // a y of 900 becomes 800.
                if (owner.layoutParams.y
                        > (owner.displayMetrics.heightPixels - owner.view.getHeight()) / 2) {
                    owner.layoutParams.y = (owner.displayMetrics.heightPixels - owner.view.getHeight()) / 2;
                }
                owner.windowManager.updateViewLayout(owner.view, owner.layoutParams);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
