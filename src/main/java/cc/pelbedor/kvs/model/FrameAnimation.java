/*
 * An image resource for one state: a static source path plus optional animation frames, keeping
 * only frames whose file exists. The frame list is filtered once, on first access, and cached.
 */
package cc.pelbedor.kvs.model;

import android.text.TextUtils;

import cc.pelbedor.kvs.storage.FileUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**图片资源*/
public class FrameAnimation {
    @SerializedName("src")@Expose public String source;/*静态图片路径*/
    @SerializedName("frames")@Expose private FrameItem[] frames = null;/*动画图片路径列表*/
    @SerializedName("state")@Expose private String state = "";

    public FrameAnimation() {
        // Replaces the initializer's empty string with "default"; Gson can still overwrite it when
        // the JSON has a "state" key.
        state = "default";
    }

    private LinkedList<FrameItem> frameList = null;
    public LinkedList<FrameItem> getFrames() {
        if (frameList == null) {
            frameList = new LinkedList<>();
            if (frames != null && frames.length > 0) {
                for (FrameItem frameItem : frames) {
                    // File existence is checked only during this first build, so files added or
                    // removed later are not seen.
                    if (FileUtils.exist(frameItem.source))
                        frameList.add(frameItem);
                }
            }
        }
        return frameList;
    }
    public boolean isFrameAnim() {
        return getFrames().size() > 0 ;
    }
    public FrameItem getFrameImage(int index) {
        // An index past the end wraps to frame 0, so with 3 frames index 3 returns the first; with
        // no frames the result is null.
        return isFrameAnim() ? getFrames().get(index >= getFrames().size() ? 0 : index) : null;
    }

    public String getState() {
        return TextUtils.isEmpty(this.state) ? "default" : this.state;
    }
}
