/*
 * Finishes the mask activity on a home press without sending the update broadcast; long presses
 * are ignored.
 */
package cc.pelbedor.permission;

class HomeKeyListener implements HomeWatcher.OnHomePressedListener {
    final ShowPermissionActivity activity;

    HomeKeyListener(ShowPermissionActivity activity) {
        this.activity = activity;
    }

    @Override public void onHomePressed() {
        activity.finish();
    }

    @Override public void onHomeLongPressed() {

    }
}
