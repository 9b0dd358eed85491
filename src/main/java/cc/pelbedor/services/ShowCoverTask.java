/*
 * Adds the cover overlay, sized to the current screen, but only in portrait, when the skin has a
 * view, and when that view is not already attached.
 */
package cc.pelbedor.services;

import cc.pelbedor.utils.ScreenSize;

class ShowCoverTask implements Runnable {
    final CoverWindow owner;

    ShowCoverTask(CoverWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScreenSize size = ScreenSize.getSize();
        if (!size.landscape && owner.coverView.getView() != null && !owner.isAttachedToWindow()) {
            // The parameters are built once and kept, but width and height are refreshed on each
            // run; for example, a 1080 by 1920 screen gives a 1080 by 1920 window.
            if (owner.layoutParams == null)
                owner.layoutParams = owner.createLayoutParams();
            owner.layoutParams.width = size.width;
            owner.layoutParams.height = size.height;
            owner.windowManager.addView(owner.coverView.getView(), owner.layoutParams);
        }
    }
}
