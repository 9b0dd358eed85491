/*
 * Button handler for the permission dialog: it dismisses the dialog, then asks the activity for
 * whichever of the app's permissions are still missing.
 */
package cc.pelbedor.kview.ui.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class RequestClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    RequestClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Rechecks at click time instead of reusing an earlier result. Permissions granted in the
        // meantime are not requested again, and nothing is requested when all are granted.
        String[] notPermissions = PermissionHelper.checkPermissions(activity, PermissionHelper.PermissionNames.ALL_PERMISSIONS);
        if (notPermissions.length > 0) {
            PermissionHelper.requestPermissions(activity, notPermissions, PermissionHelper.REQUEST_CODE);
        }
    }
}
