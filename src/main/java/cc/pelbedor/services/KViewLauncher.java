/*
 * Holds the intent actions that start, restart or stop the cover and locker parts of KViewService,
 * and helpers that send them. AppSettings keeps the on/off switches, the flip-unlock flag and the
 * chosen theme in SettingsStore. The service writes the cover and locker switches when it handles
 * start and stop actions, and autoStart reads them to decide what to launch.
 */
package cc.pelbedor.services;

import android.content.Context;
import android.content.Intent;

import cc.pelbedor.LogUtil;
import cc.pelbedor.utils.SettingsStore;

public class KViewLauncher {
    public final static String ACTION_COVER_START = "cc.pelbedor.kview.ACTION_COVER_START";
    public static final String ACTION_COVER_RESTART = "cc.pelbedor.kview.ACTION_COVER_RESTART";
    public static final String ACTION_COVER_STOP = "cc.pelbedor.kview.ACTION_COVER_STOP";

    public final static String ACTION_LOCKER_START = "cc.pelbedor.kview.ACTION_LOCKER_START";
    public static final String ACTION_LOCKER_RESTART = "cc.pelbedor.kview.ACTION_LOCKER_RESTART";
    public static final String ACTION_LOCKER_STOP = "cc.pelbedor.kview.ACTION_LOCKER_STOP";

    /**
     * The cover switch defaults to off and the locker switch to on, so with nothing stored only
     * the locker is started.
     */
    public static void autoStart(Context context) {
        if (AppSettings.coverEnabled()) {
            run(context, ACTION_COVER_START);
        }
        if (AppSettings.lockerEnabled()) {
            run(context, ACTION_LOCKER_START);
        }
    }

    public static void run(Context context, String action) {
        context.startService(new Intent(context, KViewService.class).setAction(action));
    }

    public static class AppSettings {
        private static final String coverKey = "COVER_ENABLED";
        private static final String lockerKey = "LOCKER_ENABLED";
        private static final String flipUnlockKey = "FLIPUNLOCK";

        /**
         * Stores the cover switch, logs it and returns the value it was given, not a value read
         * back from storage.
         */
        public static boolean coverEnabled(boolean isRun) {
            SettingsStore.set(coverKey, isRun);
            LogUtil.d("coverEnabled:" + isRun);
            return isRun;
        }

        public static boolean coverEnabled() {
            return SettingsStore.get(coverKey, false);
        }

        public static boolean lockerEnabled(boolean isRun) {
            SettingsStore.set(lockerKey, isRun);
            LogUtil.d("lockerEnabled:" + isRun);
            return isRun;
        }

        public static boolean lockerEnabled() {
            return SettingsStore.get(lockerKey, true);
        }

        /**
         * Flips the stored flag and returns it as read back. With nothing stored the flag starts
         * true, so the first toggle returns false.
         */
        public static boolean toggleFlipUnlock() {
            boolean isUnlock = isFlipUnlock();
            setFlipUnlock(!isUnlock);
            return isFlipUnlock();
        }

        public static boolean setFlipUnlock(boolean unlock) {
            SettingsStore.set(flipUnlockKey, unlock);
            return unlock;
        }

        public static boolean isFlipUnlock() {
            return SettingsStore.get(flipUnlockKey, true);
        }

        /**
         * CoverWindow and LockerController pass this value to FileUtils before building their
         * views.
         */
        public static String getUsingThemeId() {
            return SettingsStore.get("UsingTheme");
        }

        public static String setUsingThemeId(String themeId) {
            SettingsStore.set("UsingTheme", themeId);
            return themeId;
        }
    }
}
