/*
 * Builds display records from status bar notifications for a fixed allow list of packages and
 * supplies what the app needs to show and open them. from() first filters through isAllowed, which
 * skips blocked packages, ongoing or foreground notifications, and the call, system and service
 * categories. It then reads title, text, sub text and large icon from the notification extras, and
 * returns null when nothing usable is found. getKey identifies an entry by package and post time;
 * NLS and NotificationRefresher key their map and cancelled list by it. Icon and label are looked
 * up lazily through the package manager, and go() opens the notification's target.
 */
package cc.pelbedor.notis;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import cc.pelbedor.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.joor.Reflect;
import org.xutils.x;

public class NotificationEntry {
    public static final String PKG_WECHAT = "com.tencent.mm";
    public static final String PKG_QQ = "com.tencent.mobileqq";
    public static final String PKG_TELECOM = "com.android.server.telecom";
    public static final String PKG_MMS = "com.android.mms";

    private static final List<String> ignoredPkgs = new ArrayList<>();
    private static final List<String> allowedPkgs = new ArrayList<>();

    /**
     * Below API 19 there is no default SMS app query, so the fixed MMS package is used.
     */
    public static String getDefaultSmsApp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                Telephony.Sms.getDefaultSmsPackage(x.app()) : "com.android.mms";
    }

    /**
     * Maps the short aliases "wx", "qq", "call" and "sms" case-insensitively to full package
     * names; any other value is returned unchanged.
     */
    public String getFullPkg() {
        if (TextUtils.isEmpty(pkg)) return "";
        switch (pkg.toLowerCase()) {
            case "wx":
                return PKG_WECHAT;
            case "qq":
                return PKG_QQ;
            case "call":
                return PKG_TELECOM;
            case "sms":
                return getDefaultSmsApp();
        }
        return pkg;
    }

    /**
     * Reverse of getFullPkg; only the fixed MMS package maps to "sms", not the queried default SMS
     * app.
     */
    public String getShortPkg() {
        if (TextUtils.isEmpty(pkg)) return "";
        switch (pkg.toLowerCase()) {
            case PKG_WECHAT:
                return "wx";
            case PKG_QQ:
                return "qq";
            case PKG_TELECOM:
                return "call";
            case PKG_MMS:
                return "sms";
        }
        return pkg;
    }

    private String pkg;
    private Notification notification;
    private String title;
    private String text;
    private String subText;
    private Bitmap largeIcon;
    private long time = 0;
    private int number;
    private PendingIntent contentIntent;
    private ApplicationInfo appInfo;

    /**
     * Returns null below API 18, for disallowed notifications, when no extras can be read, or when
     * neither the text extra nor the ticker text has content.
     */
    public static NotificationEntry from(StatusBarNotification sbn) {
        NotificationEntry entry = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!isAllowed(sbn)) {
                return entry;
            }
            String pkg = sbn.getPackageName();
            Notification notis = sbn.getNotification();

            Bundle extras = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                extras = notis.extras;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // the extras field is hidden before API 19
                extras = Reflect.on(notis).field("extras").get();
            }
            if (extras != null) {
                entry = new NotificationEntry();

                entry.pkg = pkg;
                entry.notification = notis;
                entry.time = notis.when;
                entry.contentIntent = notis.contentIntent;
                entry.number = notis.number;

                CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
                CharSequence subTest = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);

                // An application info extra that names a package replaces the posting package, so
                // the key, label and icon then refer to that package.
                entry.appInfo = (ApplicationInfo) extras.getParcelable("android.rebuild.applicationInfo");
                if (entry.appInfo != null && !TextUtils.isEmpty(entry.appInfo.packageName)) {
                    entry.pkg = entry.appInfo.packageName;
                }
                if (!TextUtils.isEmpty(title)) {
                    entry.title = title.toString();
                }
                // The ticker text stands in when the text extra is empty; an entry with neither is
                // dropped entirely.
                if (TextUtils.isEmpty(text)) {
                    text = notis.tickerText;
                }
                if (TextUtils.isEmpty(text)) {
                    LogUtil.d(entry.text + ": text is null");
                    return null;
                } else {
                    entry.text = text.toString();
                }
                if (!TextUtils.isEmpty(subTest)) {
                    entry.subText = subTest.toString();
                }
                entry.largeIcon = (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON);
            }
        }
        return entry;
    }

    /**
     * A package passes only if it is non-empty, absent from the ignore list and present in the
     * allow list. The notification must then be non-null and carry neither FLAG_FOREGROUND_SERVICE
     * nor FLAG_NO_CLEAR.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isAllowed(StatusBarNotification sbn) {
        boolean isAllowed = false;
        if (!TextUtils.isEmpty(sbn.getPackageName())) {
            // Both lists are filled on first use and reused afterwards; the allow list also takes
            // the default SMS app as queried at that moment.
            if (ignoredPkgs.size() == 0) {
                ignoredPkgs.add("android");
                ignoredPkgs.add("com.miui.securitycenter");
                ignoredPkgs.add("com.android.providers.contacts");
                ignoredPkgs.add("com.android.systemui");
                ignoredPkgs.add("com.xiaomi.xmsf");
            }
            if (allowedPkgs.size() == 0) {
                allowedPkgs.add(PKG_QQ);
                allowedPkgs.add(PKG_WECHAT);
                allowedPkgs.add(PKG_TELECOM);
                allowedPkgs.add(PKG_MMS);
                allowedPkgs.add(getDefaultSmsApp());
                allowedPkgs.add("com.tencent.token");
                allowedPkgs.add("com.tencent.mtt");
                allowedPkgs.add("com.tencent.androidqqmail");
                allowedPkgs.add("com.qzone");
                allowedPkgs.add("com.jingdong.app.mall");
                allowedPkgs.add("com.jd.jrapp");
                allowedPkgs.add("com.hiwifi");
                allowedPkgs.add("cn.com.fetion");
                allowedPkgs.add("com.kingsoft.email");
                allowedPkgs.add("com.sdu.didi.psnger");
                allowedPkgs.add("com.samsung.android.app.sreminder");
                allowedPkgs.add("com.taobao.fleamarket");
                allowedPkgs.add("com.taobao");
                allowedPkgs.add("com.ss.android.article.news");
                LogUtil.d("allowPkgs->>:" + allowedPkgs.size());
            }
            if (!ignoredPkgs.contains(sbn.getPackageName()) && allowedPkgs.contains(sbn.getPackageName())) {
                Notification notis = sbn.getNotification();
                if (notis != null && !hasFlag(notis.flags, Notification.FLAG_FOREGROUND_SERVICE)
                        && !hasFlag(notis.flags, Notification.FLAG_NO_CLEAR)) {

                    // From API 21, the call, system and service categories are rejected for every
                    // package except the telecom one, whose call notifications stay allowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && !sbn.getPackageName().equals(PKG_TELECOM)) {
                        List<String> ignoredCategories = new ArrayList<>();
                        ignoredCategories.add(Notification.CATEGORY_CALL);
                        ignoredCategories.add(Notification.CATEGORY_SYSTEM);
                        ignoredCategories.add(Notification.CATEGORY_SERVICE);
                        if (ignoredCategories.contains(notis.category)) {
                            return isAllowed;
                        }
                    }
                    isAllowed = true;
                }
            }
        }
        return isAllowed;
    }

    /**
     * True when every bit of flag is set: flags 0x62 with flag 0x40 gives 0x62 | 0x40 = 0x62,
     * which is equal, so true; flag 0x01 gives 0x63, so false.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags | flag) == flags;
    }

    /**
     * For example, package "p" posted at when 1000 gives "p|1000". Two notifications from one
     * package with the same when share a key, and the refresher's map keeps the later one.
     */
    public String getKey() {
        return pkg + "|" + (notification != null ? notification.when : 0);
    }

    public String getPkg() {
        return pkg;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public long getTime() {
        return time;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The application info is fetched once and cached in appInfo; any lookup failure is logged and
     * null is returned.
     */
    public Drawable getIcon() {
        Drawable icon = null;
        try {
            if (appInfo == null) {
                appInfo = x.app().getPackageManager().getApplicationInfo(pkg, 0);
            }
            icon = appInfo.loadIcon(x.app().getPackageManager());
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return icon;
    }

    /**
     * Uses the same caching as getIcon; on failure the label is null.
     */
    public CharSequence getLabel() {
        CharSequence label = null;
        try {
            if (appInfo == null) {
                appInfo = x.app().getPackageManager().getApplicationInfo(pkg, 0);
            }
            label = appInfo.loadLabel(x.app().getPackageManager());
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return label;
    }

    /**
     * The content intent is tried first. If it is missing or cancelled, the package's launch
     * activity is started in a new task, and any failure there, such as a missing launch intent,
     * is only printed.
     */
    public void go() {
        if (contentIntent != null) {
            try {
                contentIntent.send();
                return;
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(pkg)) {
            LogUtil.v("pkg:" + pkg);
            return;
        }
        try {
            PackageManager pm = x.app().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            x.app().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
