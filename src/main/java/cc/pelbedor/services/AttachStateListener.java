/*
 * Keeps the owning CoverWindow's attached flag in step with whether its view is in a window, which
 * the show and hide tasks read before acting.
 */
package cc.pelbedor.services;

import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener {
    final CoverWindow owner;

    AttachStateListener(CoverWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.attached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.attached = false;
    }
}
