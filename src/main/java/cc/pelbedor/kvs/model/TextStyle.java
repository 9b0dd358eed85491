/*
 * Text look for one element state: color, shadow, size, value, line count and alignment, read from
 * JSON.
 */
package cc.pelbedor.kvs.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextStyle {
    @SerializedName("state")@Expose private String state = "";/*定义状态*/
    @SerializedName("color")@Expose/*字体颜色*/ public String color;
    @SerializedName("shadow")@Expose/*阴影*/ public Shadow shadow;
    /**
     * Size is 12 and lines is 0 when their keys are absent.
     */
    @SerializedName("size")@Expose/*字体大小*/ public int size = 12;
    @SerializedName("value")@Expose/*默认文本*/ public String value = "";
    @SerializedName("lines")@Expose/*行数*/ public int lines = 0;
    @SerializedName("align")@Expose/*对齐方式*/ public String align = "";

    public TextStyle() {
        // The constructor sets "default" and getState maps an empty value to it, so a style with
        // no "state" key belongs to the default state.
        state = "default";
    }
    public String getState() {
        return TextUtils.isEmpty(this.state) ? "default" : this.state;
    }
}
