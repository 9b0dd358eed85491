package cc.pelbedor.services;

import cc.pelbedor.utils.ScreenSize;

class ShowCoverTask implements Runnable {
    final CoverWindow owner;

    ShowCoverTask(CoverWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScreenSize rt = ScreenSize.getSize();
        if (!rt.landscape && owner.coverView.getView() != null && !owner.isAttachedToWindow()) {
            if (owner.layoutParams == null)
                owner.layoutParams = owner.createLayoutParams();
            owner.layoutParams.width = rt.width;
            owner.layoutParams.height = rt.height;
            owner.windowManager.addView(owner.coverView.getView(), owner.layoutParams);
        }
    }
}
