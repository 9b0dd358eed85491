/*
 * Copies the overlay view's attach and detach events into FloatView's static attached flag, which
 * open and close test.
 */
package cc.pelbedor.permission;

import android.view.View;

class FloatViewAttachListener implements View.OnAttachStateChangeListener {
    final FloatView owner;

    FloatViewAttachListener(FloatView owner) {
        this.owner = owner;
    }

    @Override public void onViewAttachedToWindow(View v) {
        FloatView.attached = true;
    }

    @Override public void onViewDetachedFromWindow(View v) {
        FloatView.attached = false;
    }
}
