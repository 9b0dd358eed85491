/*
 * Rotation angle and pivot point, read from JSON keys "r", "x" and "y"; each is zero when absent.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rotation {
    @SerializedName("x")@Expose
    public int pivotX;
    @SerializedName("y")@Expose
    public int pivotY;
    @SerializedName("r")@Expose
    public float rotation;
}
