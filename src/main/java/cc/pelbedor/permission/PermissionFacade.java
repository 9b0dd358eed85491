/*
 * Public entry point that passes fetching, opening and checking on to the package's internal
 * classes.
 */
package cc.pelbedor.permission;

import android.content.Context;

public class PermissionFacade {
    /**
     * Every getSets call shares this one loader, so each call replaces the callback stored by the
     * previous one.
     */
    final static SettingsLoader loader = new SettingsFetcher();

    public static void getSets(SettingsCallback callback) {
        loader.getSettings(callback);
    }

    public static void openSet(Context context, PermissionItem item,
            Class targetClass) {
        PermissionLauncher.openSet(context, item, targetClass);
    }

    public static boolean checkPermission(PermissionItem item) {
        return PermissionLauncher.checkPermission(item);
    }
}
