/*
 * Deletes the local skin for the shown theme when the delete dialog is confirmed. It then closes
 * the screen whether or not the deletion succeeded.
 */
package cc.pelbedor.kview.ui.themes;

import android.content.DialogInterface;

import cc.pelbedor.kview.theme.ThemeManager;

class DeleteSkinListener implements DialogInterface.OnClickListener {
    final LocalThemeDetailActivity activity;

    DeleteSkinListener(LocalThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeManager.deleteSkin(String.valueOf(activity.themeInfo.getId()));
        this.activity.finish();
    }
}
