/*
 * Records the theme as in use when a bundled default theme finishes applying with errCode 0; a
 * failed apply changes nothing.
 */
package cc.pelbedor.kview.theme;

import cc.pelbedor.services.KViewLauncher.AppSettings;

final class DefaultThemeCallback implements ThemeManager.ThemeApplyCallback {
    @Override
    public void onThemeApplyComplated(String themeId, int errCode, String msg) {
        if (errCode == 0) {
            AppSettings.setUsingThemeId(themeId);
        }
    }
}
