/*
 * Holds one guide entry parsed from the server's JSON and turns its URI into an intent for a
 * settings screen. getIntent rewrites the URI, strips the selector and the URI-grant flags, and
 * refuses intents aimed at this app itself.
 */
package cc.pelbedor.permission;

import android.content.Intent;

import cc.pelbedor.LogUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URISyntaxException;

import org.xutils.x;

public class PermissionItem {
    /**
     * Fields map to capitalized JSON keys; Expose only matters when Gson is built to skip
     * unexposed fields.
     */
    @Expose @SerializedName("Title") public String title;
    @Expose @SerializedName("SubTitle") public String subTitle;
    @Expose @SerializedName("Type") public int type;
    @Expose @SerializedName("Summary") public String summary;
    @Expose @SerializedName("Uri") public String uri;
    @Expose @SerializedName("Permission") public String permission;

    public Intent getIntent() {
        Intent intent = null;
        try {
            final String packageName = x.app().getPackageName();
            // Every "cc.pelbedor.kview" in the URI becomes this app's package name before parsing.
            // Returns null when the URI cannot be parsed.
            intent = Intent.parseUri(uri.replace("cc.pelbedor.kview", packageName), 0);
            // Each call builds a fresh Intent. With the selector and grant flags cleared, the
            // intent launches only what its own fields name, and it passes on no URI access.
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // A URI that names cc.pelbedor.kview as its target therefore always yields null,
            // because that name was replaced by this app's package.
            if (targetsPackage(intent, packageName)) {
                intent = null;
            }
        } catch (URISyntaxException e) {
            LogUtil.e(e.getMessage());
        }
        return intent;
    }

    private static boolean targetsPackage(Intent intent, String packageName) {
        if (intent.getComponent() != null
                && packageName.equals(intent.getComponent().getPackageName())) {
            return true;
        }
        // Checked only after the component; a null package compares unequal.
        return packageName.equals(intent.getPackage());
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
