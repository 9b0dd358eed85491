/*
 * Image widget whose picture follows the element's current state image. That image is either a
 * single file, optionally reloaded at a fixed interval, or a frame animation. startUpdates and
 * updateState both cancel pending frames and post RefreshTask, which calls refreshImage.
 * refreshImage either starts FrameAnimTask or loads the file and, when the element has an update
 * interval, schedules RefreshTask again. Both runnables are created once per widget and reused on
 * every path, so removeCallbacks on them stops any pending loop.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.kvs.model.FrameAnimation;

public class StateImageWidget extends BaseView {

    @Override
    protected View onCreateView() {
        return createImageView();
    }

    public StateImageWidget(Context context, Element element) {
        super(context, element);
    }

    protected ImageView createImageView() {
        // A Checkable view lets drawables with a state_checked variant switch when setChecked is
        // called.
        return new CheckableImageView(context);
    }

    @Override
    protected void startUpdates() {
        super.startUpdates();
        resetState();
    }

    @Override
    protected void stopUpdates() {
        // Only the frame loop is cancelled here; refreshRunnable is left queued.
        if (frameRunnable != null) {
            handler.removeCallbacks(frameRunnable);
        }
    }

    protected void resetState() {
        updateState(null);
    }

    protected void updateState(String state) {
        // A null or empty state keeps the current state and only redraws, which is how resetState
        // works.
        if (!TextUtils.isEmpty(state)) {
            setState(state);
        }
        if (frameRunnable != null) {
            handler.removeCallbacks(frameRunnable);
        }
        // Removing before posting keeps at most one refresh queued, so repeated state changes do
        // not start parallel refresh loops.
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // Icons with no image source are treated as not shown and ignore taps.
        if (element.getStateImage() == null || TextUtils.isEmpty(element.getStateImage().source)) {
            LogUtil.d(name() + ":不显示的图标，不响应点击事件。");
        } else {
            super.onClick(v);
        }
    }

    /**
     * These are assigned only after the BaseView constructor returns. Any overridden hook that the
     * constructor calls would see them as null, and the null checks in this class cover that case.
     */
    private Runnable frameRunnable = createFrameRunnable();
    private Runnable refreshRunnable = createRefreshRunnable();


    private Runnable createFrameRunnable() {
        return new FrameAnimTask(this);
    }

    private Runnable createRefreshRunnable() {
        return new RefreshTask(this);
    }

    protected void refreshImage() {
        FrameAnimation stateImage = element.getStateImage();
        if (stateImage != null) {
            if (stateImage.isFrameAnim()) {
                if (frameRunnable != null)
                    handler.post(frameRunnable);
            } else {
                if (!TextUtils.isEmpty(stateImage.source)) {
                    FileUtils.setImg((ImageView) getView(), stateImage.source);
                    // The update value is passed to postDelayed as milliseconds. While the view is
                    // hidden, values of 3000 or less are raised to 3000: 500 becomes 3000, and
                    // 5000 stays 5000.
                    int updateFreq = element.getUpdate();
                    if (updateFreq > 0 && refreshRunnable != null) {
                        long val = updateFreq;
                        if (!root.isShown() && val <= 3000)
                            val = 3000;
                        handler.postDelayed(refreshRunnable, val);
                    }
                }
            }
        } else {
            // With no state image the view is cleared, unless element.noImageState() is true, in
            // which case the old image stays.
            if (!element.noImageState()) {
                FileUtils.setImg((ImageView) root, null);
            }
        }
    }

    /**
     * ImageView that reports a checked flag through the standard state_checked drawable state.
     */
    public static class CheckableImageView extends ImageView implements Checkable {
        private boolean checked = false;

        public CheckableImageView(Context context) {
            super(context);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        public void toggle() {
            setChecked(!isChecked());
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved, so state_checked can be merged in without overflowing
            // the array.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, new int[]{
                        android.R.attr.state_checked
                });
            }
            return drawableState;
        }
    }
}
