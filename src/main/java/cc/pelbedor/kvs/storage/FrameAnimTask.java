/*
 * Self-reposting runnable that plays the owner's frame animation. Each run shows the next frame
 * and schedules itself again after that frame's duration, wrapping to the first frame after the
 * last one.
 */
package cc.pelbedor.kvs.storage;

import android.widget.ImageView;

import cc.pelbedor.kvs.model.FrameAnimation;
import cc.pelbedor.kvs.model.FrameItem;

class FrameAnimTask implements Runnable {
        private int frameIndex;

        final StateImageWidget owner;

        FrameAnimTask(StateImageWidget owner) {
            this.owner = owner;
            frameIndex = 0;
        }

        @Override
        public void run() {
            FrameAnimation anim = owner.element.getStateImage();
            // The bound is checked on every run, so if the frame list becomes shorter the index
            // wraps to 0 instead of going past the end.
            if (frameIndex >= anim.getFrames().size()) {
                frameIndex = 0;
            }
            FrameItem frameImage = anim.getFrameImage(frameIndex++);
            FileUtils.setImg((ImageView) owner.getView(), frameImage.source);
            // While the view is not shown, the loop slows to one run per second rather than
            // stopping; only removeCallbacks on this task ends it.
            BaseView.handler.postDelayed(this, owner.root.isShown()?frameImage.getDuration():1000L);
        }
    }
