/*
 * Removes the cover overlay immediately when its view exists and is attached, then tells the skin
 * it closed and resets its page.
 */
package cc.pelbedor.services;

class HideCoverTask implements Runnable {
    final CoverWindow owner;

    HideCoverTask(CoverWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.coverView.getView() != null && owner.isAttachedToWindow()) {
            owner.windowManager.removeViewImmediate(owner.coverView.getView());
            owner.coverView.onClose();
            owner.coverView.resetPage();
        }
    }
}
