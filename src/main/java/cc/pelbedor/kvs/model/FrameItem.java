/*
 * One animation frame: an image path and how long it is shown.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FrameItem{
    @SerializedName("src")@Expose public String source;
    @SerializedName("duration")@Expose private int duration;

    public int getDuration() {
        // Durations below 200, including a missing value read as 0, are raised to 200 and stored
        // back.
        if (duration < 200) duration = 200;
        return duration;
    }
}
