/*
 * Tapping anywhere on the mask layout sends the update broadcast first, then finishes the
 * activity.
 */
package cc.pelbedor.permission;

import android.view.View;

class ShowPermissionClickListener implements View.OnClickListener {
    final ShowPermissionActivity activity;

    ShowPermissionClickListener(ShowPermissionActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.sendUpdateGuidSetting();
        activity.finish();
    }
}
