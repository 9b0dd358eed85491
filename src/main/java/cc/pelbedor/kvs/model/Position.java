/*
 * Placement of an element bound from short JSON keys. The edge values, width, height and weight
 * default to 0 when their keys are absent, and align stays null unless given.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {
    @SerializedName("l")@Expose public int left = 0;
    @SerializedName("t")@Expose public int top = 0;
    @SerializedName("r")@Expose public int right = 0;
    @SerializedName("b")@Expose public int bottom = 0;
    @SerializedName("w")@Expose public int width = 0;
    @SerializedName("h")@Expose public int height = 0;
    @SerializedName("weight")@Expose public int weight = 0;
    @SerializedName("align")@Expose public Alignment align = null;

    /**
     * Alignment flags all default to false. Their JSON keys use underscores, for example
     * "center_horizontal" and "center_vertical", while "bottom" and "end" match the field names.
     */
    public static class Alignment {
        @SerializedName("center")@Expose public boolean center = false;
        @SerializedName("center_horizontal")@Expose public boolean centerHorizontal = false;
        @SerializedName("center_vertical")@Expose public boolean centerVertical = false;
        @SerializedName("bottom")@Expose public boolean bottom = false;
        @SerializedName("end")@Expose public boolean end = false;
    }
}
