/*
 * Static lock-screen helpers. They read the stored window theme to choose the notification area
 * rectangle and the background. They send lock and unlock actions as broadcasts through the xUtils
 * application context. The nested Settings class reads and writes the password and its type in
 * SettingsStore.
 */
package cc.pelbedor.locker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cc.pelbedor.kvs.model.ThemeInfo;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.utils.SettingsStore;

import org.xutils.x;

public class LockerHelper {
    /**
     * The theme's type string picks one of three fixed rectangles, and each coordinate goes
     * through FileUtils.getw or geth.
     */
    public static DisplayRect getNotifyDisplayRect() {
        ThemeInfo info = FileUtils.getWindowModel();
        if (info != null && !TextUtils.isEmpty(info.type)) {
            switch (info.type) {
                case "圆窗":
                    return new DisplayRect(FileUtils.getw(0), FileUtils.geth(618), FileUtils.getw(721), FileUtils.geth(430));
                case "侧窗":
                    return new DisplayRect(FileUtils.getw(1), FileUtils.geth(167), FileUtils.getw(581), FileUtils.geth(520));
                case "扇窗":
                    return new DisplayRect(FileUtils.getw(0), FileUtils.geth(87), FileUtils.getw(721), FileUtils.geth(460));
            }
        }
        // Reached for a null theme, an empty type or any unmatched type, so the method never
        // returns null.
        return new DisplayRect(FileUtils.getw(0), FileUtils.geth(517), FileUtils.getw(721), FileUtils.geth(520));
    }

    public static void setBackground(View view) {
        // With no stored theme the view's background is left as it is.
        ThemeInfo info = FileUtils.getWindowModel();
        if (info != null) {
            FileUtils.setBg(view, info.background);
        }
    }

    public static void lock() {
        Intent intent = new Intent("cc.pelbedor.kview.ACTION_SCREEN_LOCK");
        x.app().sendBroadcast(intent);
    }

    public static void unlock() {
        Intent intent = new Intent("cc.pelbedor.kview.ACTION_SCREEN_UNLOCK");
        x.app().sendBroadcast(intent);
    }

    public static class Settings {
        public static final int TYPE_NONE = 10;
        public static final int TYPE_NUMBER = 20;
        public static final int TYPE_PATTERN = 30;
        public static final int TYPE_FINGERPRINT = 40;
        private static final String PASSWORD_KEY = "LockerCtl.Settings.password";
        private static final String PASSWORD_TYPE_KEY = "LockerCtl.Settings.password_type";

        public static String getPassword() {
            return SettingsStore.get(PASSWORD_KEY);
        }

        public static void setPassword(String password) {
            SettingsStore.set(PASSWORD_KEY, password);
        }

        public static int getPasswordType() {
            // Falls back to TYPE_NONE when no type has been saved.
            return SettingsStore.get(PASSWORD_TYPE_KEY, TYPE_NONE);
        }

        public static void setPasswordType(int type) {
            SettingsStore.set(PASSWORD_TYPE_KEY, type);
        }

        /**
         * Looks only at the stored password, not the stored type: a null or empty password gives
         * false.
         */
        public static boolean passworded() {
            return !TextUtils.isEmpty(getPassword());
        }


    }
}
