/*
 * Theme metadata read from JSON: an id, name, type, a "freebg" flag and two backgrounds, one under
 * "bg" and one under "locker.bg". Absent keys leave fields null or false.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfo {
    @SerializedName("id")@Expose public String themeId;
    @SerializedName("name")@Expose public String name;
    @SerializedName("type")@Expose public String type;
    @SerializedName("freebg")@Expose public boolean freeBg;
    @SerializedName("bg")@Expose public ImageSource background;
    @SerializedName("locker.bg")@Expose public ImageSource lockerBackground;
}
