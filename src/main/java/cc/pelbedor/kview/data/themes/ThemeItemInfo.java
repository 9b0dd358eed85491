/*
 * Describes one theme in three forms: as JSON from the theme service, as a row in the local
 * "themes" table through the xUtils annotations, and as a Parcel passed between Android
 * components. Only some fields are table columns. The preview image list has no column of its own,
 * so it is rebuilt from the comma-joined stringPreviewImgList column. The Parcel constructor and
 * writeToParcel must keep the same field order and types, and ThemeItemCreator calls that
 * constructor.
 */
package cc.pelbedor.kview.data.themes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "themes")
public class ThemeItemInfo implements Parcelable {

    /**
     * This column and the next three are not written to the Parcel, so after a Parcel round trip
     * they come back as their default values.
     */
    @Column(name = "version")
    @Expose
    @SerializedName("Version")
    public long version;

    /**
     * Holds the preview entries as one comma-separated column; getPreviewImgList splits it when
     * the JSON list is missing or empty.
     */
    @Column(name = "PreviewImgList")
    public String stringPreviewImgList;

    @Column(name = "local_version")
    public long LocalVersion;

    @Column(name = "downloadTime")
    public long downloadTime;

    /**
     * This is the table key, and autoGen is false, so the server's Id is stored as the key instead
     * of a value generated by the database.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "Id", isId = true, autoGen = false)
    private int id;
    @Expose
    @SerializedName("Size")
    @Column(name = "Size")
    private int size;
    @Expose
    @SerializedName("Name")
    @Column(name = "Name")
    private String name;
    @Expose
    @SerializedName("CoverImage")
    @Column(name = "CoverImage")
    private String coverImage;

    /**
     * This is not a column. After a database load it is rebuilt from stringPreviewImgList, and it
     * is parcelled as a string list.
     */
    @Expose
    @SerializedName("PreviewImgList")
    private List<String> previewImgList;

    @Expose
    @SerializedName("Summary")
    @Column(name = "Summary")
    private String summary;
    @Expose
    @SerializedName("DownLoadUrl")
    private String downLoadUrl;

    @Expose
    @SerializedName("WindowsTypeName")
    private String windowsTypeName;

    @Expose
    @SerializedName("UserId")
    private int userid;

    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("WindowsTypeId")
    private int windowsTypeId;

    @Expose
    @SerializedName("CategoryId")
    private int categoryId;

    @Expose
    @SerializedName("Price")
    private int price;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("DownLoadNum")
    private int downLoadNum;

    @Expose
    @SerializedName("RateCnt")
    private int rateCnt;

    @Expose
    @SerializedName("RateNum")
    private int rateNum;

    @Expose
    @SerializedName("Rate")
    private int rate;

    @Expose
    @SerializedName("AllowChangeBg")
    private boolean allowChangeBg;

    @Expose
    @SerializedName("Remark")
    private String remark;

    @Expose
    @SerializedName("Attrs")
    private String attrs;

    @Expose
    @SerializedName("CreateTime")
    private Date createTime;

    public ThemeItemInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the object.
     */
    protected ThemeItemInfo(Parcel in) {
        id = in.readInt();
        size = in.readInt();
        userid = in.readInt();
        userName = in.readString();
        name = in.readString();
        coverImage = in.readString();
        previewImgList = in.createStringArrayList();
        summary = in.readString();
        windowsTypeId = in.readInt();
        windowsTypeName = in.readString();
        categoryId = in.readInt();
        price = in.readInt();
        status = in.readInt();
        downLoadUrl = in.readString();
        downLoadNum = in.readInt();
        rateCnt = in.readInt();
        rateNum = in.readInt();
        rate = in.readInt();
        allowChangeBg = in.readByte() != 0;
        remark = in.readString();
        attrs = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    /**
     * When the parsed list is null or empty, it is replaced by a new LinkedList filled from the
     * column. For example, "a.png,b.png" gives [a.png, b.png]. An empty column gives an empty
     * list, so the result is never null.
     */
    public List<String> getPreviewImgList() {
        if (previewImgList == null || previewImgList.size() == 0) {
            previewImgList = new LinkedList<>();

            if (!TextUtils.isEmpty(stringPreviewImgList)) {
                String[] imgs = stringPreviewImgList.split(",");
                Collections.addAll(previewImgList, imgs);
            }
        }
        return previewImgList;
    }

    public String getSummary() {
        return summary;
    }

    public String getWindowsTypeName() {
        return windowsTypeName;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public int getDownLoadNum() {
        return downLoadNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types must mirror the Parcel constructor. The boolean is written as a
        // single byte, 1 or 0.
        dest.writeInt(id);
        dest.writeInt(size);
        dest.writeInt(userid);
        dest.writeString(userName);
        dest.writeString(name);
        dest.writeString(coverImage);
        dest.writeStringList(previewImgList);
        dest.writeString(summary);
        dest.writeInt(windowsTypeId);
        dest.writeString(windowsTypeName);
        dest.writeInt(categoryId);
        dest.writeInt(price);
        dest.writeInt(status);
        dest.writeString(downLoadUrl);
        dest.writeInt(downLoadNum);
        dest.writeInt(rateCnt);
        dest.writeInt(rateNum);
        dest.writeInt(rate);
        dest.writeByte((byte) (allowChangeBg ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(attrs);
    }

    /**
     * Android looks up this static field by name when it unparcels ThemeItemInfo instances.
     */
    public static final Parcelable.Creator<ThemeItemInfo> CREATOR = new ThemeItemCreator();

}
