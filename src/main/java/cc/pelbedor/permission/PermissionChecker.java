/*
 * A checker says whether it handles a permission, then whether it is granted.
 */
package cc.pelbedor.permission;

interface PermissionChecker {
    boolean support(String permission);
    boolean check(String permission);
}
