/*
 * Checks and requests the five runtime permissions listed in PermissionNames. doRequest shows a
 * full-screen, non-cancelable dialog only when any of them is missing, and the dialog's button
 * hands off to RequestClickListener, which asks for the ones still missing with REQUEST_CODE.
 * Below API 23 every check reports nothing missing and no request is made, because those
 * permissions are granted at install time.
 */
package cc.pelbedor.kview.ui.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Button;

import cc.pelbedor.kview.R;

import java.util.LinkedList;
import java.util.List;

public class PermissionHelper {

    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionNames {
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
        public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
        public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        public static final String[] ALL_PERMISSIONS = new String[]{
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                READ_CONTACTS,
                ACCESS_COARSE_LOCATION,
                READ_PHONE_STATE
        };
    }

    /**
     * Returns only the permissions not yet granted, in input order, or an empty array. For
     * example, with only READ_CONTACTS denied the result is that single entry.
     */
    public static String[] checkPermissions(Activity activity, String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> notGrants = new LinkedList<>();

            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    notGrants.add(permission);
                }
            }
            return notGrants.size() > 0
                    ? notGrants.toArray(new String[notGrants.size()])
                    : new String[]{};
        } else {
            return new String[]{};
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions does not exist below API 23, so the call is skipped there
        // and no result callback arrives.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Passed to requestPermissions so that the activity can recognize the result in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1024113;

    public static void doRequest(Activity activity) {
        if (!permissionPass(activity)) {

            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.welcome_permission_view);
            // Non-cancelable, so back presses do not dismiss it; RequestClickListener dismisses it
            // when the button is tapped.
            dialog.setCancelable(false);
            Button btnRequest = (Button) dialog.findViewById(R.id.btn_permission_request);
            btnRequest.setOnClickListener(new RequestClickListener(dialog, activity));

            dialog.show();
        }
    }

    /**
     * True when nothing in ALL_PERMISSIONS is missing, which always holds below API 23.
     */
    public static boolean permissionPass(Activity activity) {
        return checkPermissions(activity, PermissionNames.ALL_PERMISSIONS).length == 0;
    }
}
