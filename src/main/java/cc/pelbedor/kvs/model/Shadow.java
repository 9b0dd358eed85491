/*
 * Text shadow settings. When keys are absent, the color is white "#ffffff" and both offsets and
 * the radius are 0.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**阴影*/
public class Shadow {
    @SerializedName("color")@Expose/*影子颜色*/ public String color = "#ffffff";
    @SerializedName("x")@Expose/*水平方向的偏移位置*/ public int offsetX = 0;
    @SerializedName("y")@Expose/*垂直方向的偏移位置*/ public int offsetY = 0;
    @SerializedName("r")@Expose/*阴影的延伸范围*/ public int radius = 0;
}
