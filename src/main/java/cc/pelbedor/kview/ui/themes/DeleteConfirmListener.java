/*
 * Handles the positive button of the delete dialog on the online detail screen. It deletes the
 * local skin, using the theme's ID as a string, toasts the result, and closes the screen only when
 * deletion succeeds.
 */
package cc.pelbedor.kview.ui.themes;

import android.content.DialogInterface;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.ui.utils.ToastUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    DeleteConfirmListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ThemeManager.deleteSkin(String.valueOf(activity.themeInfo.getId()))) {
            ToastUtils.show(R.string.theme_delete_success_tip);
            this.activity.finish();
        } else {
            ToastUtils.show(R.string.theme_delete_fail_tip);
        }
    }
}
