/*
 * Receives the fetched permission sets, stores the list in PermissionCache, marks the cache
 * prepared, then notifies the listener that was given to prepareData.
 */
package cc.pelbedor.kview.ui.permission;

import cc.pelbedor.LogUtil;
import cc.pelbedor.permission.PermissionItem;
import cc.pelbedor.permission.SettingsCallback;

import java.util.List;

final class SetsFetchCallback implements SettingsCallback {
    final PermissionCache.OnCompletedListener listener;

    SetsFetchCallback(PermissionCache.OnCompletedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSetsFetchComplated(int code, String name, List<PermissionItem> list, String url) {
        LogUtil.d("list.size:" + list.size());
        // Both fields are set before the listener runs, so the listener sees isPrepared true and
        // the new items. The code, name and url arguments are ignored.
        PermissionCache.items = list;
        PermissionCache.prepared = true;
        listener.onComplated();
        LogUtil.d("CommonPermission.items.size:" + PermissionCache.items.size());
    }
}
