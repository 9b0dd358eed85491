/*
 * Asks the app context whether this process's pid and uid hold a permission, and supports every
 * name. A null or empty name counts as granted.
 */
package cc.pelbedor.permission;

import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import org.xutils.x;

class DefaultPermissionChecker implements PermissionChecker {

    @Override public boolean support(String permission) {
        return true;
    }

    @Override public boolean check(String permission) {
        return TextUtils.isEmpty(permission) || x.app()
                .checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    void init() {

    }
}
