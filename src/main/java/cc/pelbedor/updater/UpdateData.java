/*
 * Carries one update record that is decoded from a JSON response and can be passed between Android
 * components as a Parcelable. The nested parser turns an HTTP response body into the requested
 * class with a Gson that handles only @Expose fields, each mapped to a short JSON key. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package cc.pelbedor.updater;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class UpdateData implements Parcelable {

    @Expose
    @SerializedName("code")
    private int versionCode;

    @Expose
    @SerializedName("name")
    private String versionName;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("type")
    private int updateType;

    /**
     * The JSON key "code1" fills minVersionCode, which getCode1 returns; "code2" fills
     * maxVersionCode in the same way.
     */
    @Expose
    @SerializedName("code1")
    private int minVersionCode;

    @Expose
    @SerializedName("code2")
    private int maxVersionCode;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("link")
    private String link;

    public UpdateData() {
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value.
     */
    protected UpdateData(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        channel = in.readString();
        title = in.readString();
        summary = in.readString();
        updateType = in.readInt();
        minVersionCode = in.readInt();
        maxVersionCode = in.readInt();
        url = in.readString();
        link = in.readString();
    }

    public int getCode() {
        return versionCode;
    }

    public String getName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return updateType;
    }

    public int getCode1() {
        return minVersionCode;
    }

    public int getCode2() {
        return maxVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(channel);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeInt(updateType);
        dest.writeInt(minVersionCode);
        dest.writeInt(maxVersionCode);
        dest.writeString(url);
        dest.writeString(link);
    }

    /**
     * Android looks up this static field by its name, CREATOR, when it rebuilds an UpdateData from
     * a Parcel.
     */
    public static final Creator<UpdateData> CREATOR = new UpdateDataCreator();

    public static class GsonResponseParser implements ResponseParser {

        /**
         * One static instance is shared by all parsers. serializeNulls affects only output, where
         * it writes null fields instead of leaving them out.
         */
        public static final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();

        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // Decodes the whole body string into resultClass. A malformed body makes Gson throw,
            // and the exception leaves parse.
            return gson.fromJson(result, resultClass);
        }
    }

}
