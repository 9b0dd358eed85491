/*
 * Gathers device facts, sends them to the settings endpoint and reports the result to a
 * SettingsCallback. getSettings stores the callback and enqueues the request with this object as
 * the Retrofit callback. onResponse or onFailure later hands the list to whichever callback was
 * stored last. The OS label and version come from the brand plus system properties read through
 * getprop or build.prop.
 */
package cc.pelbedor.permission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cc.pelbedor.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingsFetcher implements SettingsLoader,Callback<PermissionItem[]> {
    private SettingsCallback listener;

    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String DISPLAY_ID_PROP = "ro.build.display.id";

    private static String readSystemProp(String property) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Keeps the first output line of getprop. That line is null when the command prints
            // nothing, and an IOException gives an empty string.
            p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            LogUtil.e(ex.getMessage());
            return "";
        } finally {
            // Reader and process are released on every path, including the early return.
            IOUtil.closeQuietly(input);
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    private static boolean isMiuiRom() {
        try {
            final BuildPropReader prop = BuildPropReader.newInstance();
            // True when any of the three keys exists in build.prop; an unreadable file gives
            // false.
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    @Override public void getSettings(SettingsCallback callback) {
        this.listener = callback;
        // All values are computed on the calling thread before enqueueing, including any getprop
        // process or build.prop read.
        SettingsApi.api.getItems(Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry(), Build.BRAND.toLowerCase(), Build.MODEL, getOs(),
                getOsVersion(), String.valueOf(Build.VERSION.SDK_INT), String.valueOf(getVersion()))
                .enqueue(this);
    }

    public long getVersion() {
        long version = 0;
        PackageManager pm = x.app().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(x.app().getPackageName(), 0);
            // Stays 0 if the package lookup fails.
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        }
        return version;
    }

    public String getOs() {
        String os;
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":
            case "honor":
                os = "EmotionUI";
                break;
            case "xiaomi":
                os = "MIUI";
                break;
            case "meizu":
                os = "Flyme";
                break;
            case "samsung":
                // For this brand and for unlisted ones, the build.prop keys can override the brand
                // label. An unlisted brand without them gets an empty string.
                os = isMiuiRom() ? "MIUI" : "TouchWiz";
                break;
            default:
                os = isMiuiRom() ? "MIUI" : "";
                break;
        }
        return os;
    }

    public String getOsVersion() {
        String version;
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":
            case "honor":
                String temp = readSystemProp(EMUI_VERSION_PROP);
                // Keeps the text after the first underscore, so "abc_5.0" gives "5.0". With no
                // underscore, indexOf is -1 and the whole string is kept.
                version = temp.substring(temp.indexOf("_") + 1, temp.length());
                break;
            case "xiaomi":
                version = readSystemProp(MIUI_VERSION_NAME_PROP);
                break;
            case "meizu":
                temp = readSystemProp(DISPLAY_ID_PROP);
                // Takes the single character three places after "OS ". In "xyz OS 7.2", "OS " is
                // found at 4, giving "7".
                version = temp.substring(temp.indexOf("OS ") + 3, temp.indexOf("OS ") + 4);
                break;
            default:
                version = isMiuiRom() ? readSystemProp(MIUI_VERSION_NAME_PROP) : "";
                break;
        }
        return version;
    }

    @Override public void onResponse(Call<PermissionItem[]> call, Response<PermissionItem[]> response) {
        PermissionItem[] items = response.body();
        // Status is 1 for a 2xx response and 0 otherwise. A null body becomes an empty list, and
        // the message and version are always empty.
        listener.onSetsFetchComplated(response.isSuccessful() ? 1 : 0,
                "", items != null ? Arrays.asList(items) : new ArrayList<PermissionItem>(), "");
    }

    /**
     * A failed request reports status 0 with an empty list, so the guide moves on.
     */
    @Override public void onFailure(Call<PermissionItem[]> call, Throwable t) {
        // A null exception message is passed as the text "null".
        listener.onSetsFetchComplated(0, String.valueOf(t.getMessage()), new ArrayList<PermissionItem>(), "");
    }
}
