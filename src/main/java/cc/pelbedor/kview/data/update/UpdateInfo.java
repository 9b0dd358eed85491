/*
 * Carries the update offer that Gson parses from the version endpoint and that UpdateChecker
 * caches as JSON. It holds the offered version, the dialog text, the update type, the range of
 * installed codes the offer applies to, and where to send the user. openWeb prefers link over url
 * and passes it to a view intent.
 */
package cc.pelbedor.kview.data.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    /*
     * 强制更新，对话框不可取消。
     */
    public static final int TYPE_FORCED = 3;
    /*
     * 建议更新，可以取消。
     */
    public static final int TYPE_RECOMMENDED = 2;
    /*
     * 可选更新，可以取消。
     */
    public static final int TYPE_OPTIONAL = 1;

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
     * Lowest installed version code the offer applies to; in UpdateChecker, a value of 0 or less
     * means there is no lower bound.
     */
    @Expose
    @SerializedName("code1")
    private int minVersionCode;

    /**
     * Highest installed version code the offer applies to; a value of 0 or less means there is no
     * upper bound.
     */
    @Expose
    @SerializedName("code2")
    private int maxVersionCode;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("link")
    private String link;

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

    public void openWeb(Context context) {
        if (!TextUtils.isEmpty(getLink())) {
            openUrl(context, getLink());
        } else if (!TextUtils.isEmpty(getUrl())) {
            openUrl(context, getUrl());
        }
    }

    /**
     * NEW_TASK is set because the context may not be an activity. Any failure to start, such as no
     * app handling the link, is caught and shown in a short toast.
     */
    private void openUrl(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "打开失败\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
