/*
 * Handles the positive button of the update dialog by opening the update's link, or its url when
 * there is no link, from the checker's context.
 */
package cc.pelbedor.kview.data.update;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    final UpdateInfo info;

    UpdateClickListener(UpdateChecker checker, UpdateInfo info) {
        this.checker = checker;
        this.info = info;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        info.openWeb(checker.context);
    }
}
