/*
 * Shows the version-check progress dialog when the checker's showProgress flag is set. It reuses
 * the checker's dialog if there is one. Otherwise it builds a non-cancelable dialog and stores it
 * on the checker, so that dismissProgress can close it.
 */
package cc.pelbedor.kview.data.update;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.DialogUtils;

class ProgressRunnable implements Runnable {
    final UpdateChecker checker;

    ProgressRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        if (checker.showProgress) {
            if (checker.progressDialog != null) {
                checker.progressDialog.show();
            } else {
                checker.progressDialog = DialogUtils.getProgress(checker.context)
                        .setMessage(R.string.progress_version_checking)
                        .setCancelable(false)
                        .show();
            }
        }
    }
}
