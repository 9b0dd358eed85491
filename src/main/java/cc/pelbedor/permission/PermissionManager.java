/*
 * Asks each registered checker in list order, and the first that supports the permission decides.
 * If none supports it, the permission counts as granted.
 */
package cc.pelbedor.permission;

import java.util.LinkedList;

class PermissionManager {
    private static final LinkedList<PermissionChecker> checkers = new LinkedList<>();

    static {
        checkers.add(new DefaultPermissionChecker());
    }

    public static boolean checkPermission(String permission) {
        for (PermissionChecker checker : checkers) {
            if (checker.support(permission)) {
                return checker.check(permission);
            }
        }
        return true;
    }
}
