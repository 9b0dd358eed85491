/*
 * Handles cancelling the mobile-data download prompt by resetting the detail screen's download
 * flags, so a later tap starts the download flow afresh.
 */
package cc.pelbedor.kview.ui.themes;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    DownloadCancelListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // back to the "download" state
        activity.downloadState = ThemeDetailActivity.STATE_DOWNLOAD;
        activity.downloadConfirmed = false;
    }
}
