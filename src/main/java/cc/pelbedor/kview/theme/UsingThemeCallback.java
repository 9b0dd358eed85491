/*
 * Wraps a caller's apply callback. On errCode 0 it first stores the theme id as the one in use,
 * then passes every result, success or failure, on to the wrapped callback when there is one.
 */
package cc.pelbedor.kview.theme;

import cc.pelbedor.services.KViewLauncher.AppSettings;

final class UsingThemeCallback implements ThemeManager.ThemeApplyCallback {
    final ThemeManager.ThemeApplyCallback callback;

    UsingThemeCallback(ThemeManager.ThemeApplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onThemeApplyComplated(String themeId, int errCode, String msg) {
        if (errCode == 0) {
            AppSettings.setUsingThemeId(themeId);
        }
        if (callback != null) {
            //通知回调
            callback.onThemeApplyComplated(themeId, errCode, msg);
        }
    }
}
