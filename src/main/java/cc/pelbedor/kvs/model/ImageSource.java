/*
 * An image path and a color string, bound by Gson from the "src" and "color" keys.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageSource {
    @SerializedName("src")@Expose/*图片路径*/ public String source;
    @SerializedName("color")@Expose public String color;
}
