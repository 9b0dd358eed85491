/*
 * Minimal theme reference holding only an Id and a Name, which Gson maps from JSON keys of those
 * names.
 */
package cc.pelbedor.kview.data.themes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeSimpleInfo {
    @Expose
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
