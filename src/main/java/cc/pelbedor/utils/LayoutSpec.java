/*
 * Holds a box's width, height, four edge offsets, alignment and weight as public fields. Gson maps
 * each field to a short JSON key (w, h, l, t, r, b, align, weight), and @Expose marks the fields
 * for serializers that skip unannotated ones.
 */
package cc.pelbedor.utils;

import com.google.gson.js;

import cc.pelbedor.kvs.model.Position;

public class LayoutSpec {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("w")
    public int width;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("h")
    public int height;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("l")
    public int left;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("t")
    public int top;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("r")
    public int right;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("b")
    public int bottom;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("align")
    public Position.Alignment align;
    /**
     * Starts at 0, so JSON without a weight key leaves it 0 when Gson builds the object through
     * the default constructor.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("weight")
    public int weight = 0;

    @Override
    public String toString() {
        return js.encode(this);
    }
}
