/*
 * Turns each analytics call into one log line through LogUtil: init and tracked events log at info
 * level, while resume, pause and page calls log at verbose level.
 */
package cc.pelbedor;

import android.content.Context;

/**
 * Front of the analytics service, which does not exist here: each call logs what it would send.
 */
public final class StatHelper {

    private static boolean debug;

    private StatHelper() {
    }

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
        LogUtil.i("stat init: " + context.getPackageName() + " debug=" + debug);
    }

    public static void onResume(Context context) {
        // Logs the simple name of the context's class, so a SettingsActivity logs "stat resume:
        // SettingsActivity".
        LogUtil.v("stat resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        LogUtil.v("stat pause: " + context.getClass().getSimpleName());
    }

    public static void trackBeginPage(Context context, String pageName) {
        // The context is not read, and a null page name logs as "null".
        LogUtil.v("stat page begin: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        LogUtil.v("stat page end: " + pageName);
    }

    public static void TrackEvent(Context context, String event) {
        // Logs the event name as given, e.g. "stat event: Open_Window".
        LogUtil.i("stat event: " + event);
    }
}
