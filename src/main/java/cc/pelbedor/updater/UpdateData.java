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

/**
 * Update details read from a JSON response and passed between components as a Parcelable.
 */
public class UpdateData implements Parcelable {

    @Expose
    @SerializedName("code")
    private int a;

    @Expose
    @SerializedName("name")
    private String b;

    @Expose
    @SerializedName("channel")
    private String c;

    @Expose
    @SerializedName("title")
    private String d;

    @Expose
    @SerializedName("summary")
    private String e;

    @Expose
    @SerializedName("type")
    private int f;

    @Expose
    @SerializedName("code1")
    private int g;

    @Expose
    @SerializedName("code2")
    private int h;

    @Expose
    @SerializedName("url")
    private String i;

    @Expose
    @SerializedName("link")
    private String j;

    public UpdateData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either order alone
     * shifts every later value into the wrong field.
     */
    protected UpdateData(Parcel in) {
        a = in.readInt();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readInt();
        g = in.readInt();
        h = in.readInt();
        i = in.readString();
        j = in.readString();
    }

    public int getCode() {
        return a;
    }

    public String getName() {
        return b;
    }

    public String getChannel() {
        return c;
    }

    public String getTitle() {
        return d;
    }

    public String getSummary() {
        return e;
    }

    public int getType() {
        return f;
    }

    public int getCode1() {
        return g;
    }

    public int getCode2() {
        return h;
    }

    public String getUrl() {
        return i;
    }

    public String getLink() {
        return j;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. Adding a field means adding it at the same
        // place in both.
        dest.writeInt(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeInt(f);
        dest.writeInt(g);
        dest.writeInt(h);
        dest.writeString(i);
        dest.writeString(j);
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<UpdateData> CREATOR = new UpdateDataCreator();

    public static class GsonResponseParser implements ResponseParser {

        public static final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();

        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // Deserializes into the raw resultClass, so resultType is not used.
            return gson.fromJson(result, resultClass);
        }
    }

}
