/*
 * Holds one theme category that Gson fills from the theme list response: its id, name, icon,
 * title, counts and the themes it contains. There are only getters, so an instance does not change
 * after parsing.
 */
package cc.pelbedor.kview.data.themes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeCategory {
    @Expose
    @SerializedName("WindowsTypeId")
    private int windowsTypeId;

    @Expose
    @SerializedName("WindowsTypeName")
    private String windowsTypeName;

    @Expose
    @SerializedName("WindowsTypeIcon")
    private String windowsTypeIcon;

    @Expose
    @SerializedName("Cnt")
    private int cnt;

    @Expose
    @SerializedName("Page")
    private int page;

    @Expose
    @SerializedName("WindowsTitle")
    private String windowsTitle;

    @Expose
    @SerializedName("ProductList")
    private List<ThemeItemInfo> productList;

    public int getWindowsTypeId() {
        return windowsTypeId;
    }

    public int getCnt() {
        return cnt;
    }

    public int getPage() {
        return page;
    }

    /**
     * Null when the response has no ProductList entry, because Gson leaves absent fields at their
     * default values.
     */
    public List<ThemeItemInfo> getProductList() {
        return productList;
    }

    public String getWindowsTypeName() {
        return windowsTypeName;
    }

    public String getWindowsTitle() {
        return windowsTitle;
    }

    public String getWindowsTypeIcon() {
        return windowsTypeIcon;
    }

}
