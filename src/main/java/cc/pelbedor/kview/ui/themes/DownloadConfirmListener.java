/*
 * Starts the skin download once the user accepts downloading over mobile data, and keeps the task
 * handle so the screen can cancel it on destroy.
 */
package cc.pelbedor.kview.ui.themes;

import android.content.DialogInterface;

import cc.pelbedor.kview.theme.ThemeManager;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    DownloadConfirmListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadTask = ThemeManager.downloadSkin(activity.themeInfo, this.activity);
        activity.downloadConfirmed = true;
    }
}
