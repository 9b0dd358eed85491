/*
 * Receives a status code, a message, the item list and a version when a fetch ends.
 */
package cc.pelbedor.permission;

import java.util.List;

/**
 * 权限设置的回调。
 */
public interface SettingsCallback {
    void onSetsFetchComplated(int statusCode, String statusMessage, List<PermissionItem> list,
            String version);
}
