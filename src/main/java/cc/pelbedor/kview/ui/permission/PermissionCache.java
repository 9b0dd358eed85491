/*
 * Static holder for the permission list and a ready flag, shared across the app. prepareData asks
 * PermissionFacade for the sets, and SetsFetchCallback writes both fields directly before calling
 * the listener.
 */
package cc.pelbedor.kview.ui.permission;

import cc.pelbedor.permission.PermissionFacade;
import cc.pelbedor.permission.PermissionItem;

import java.util.LinkedList;
import java.util.List;

public class PermissionCache {
    static List<PermissionItem> items = new LinkedList<PermissionItem>();
    static boolean prepared = false;

    public static interface OnCompletedListener {
        void onComplated();
    }

    public static List<PermissionItem> getItems() {
        return items;
    }

    public static boolean isPrepared() {
        return prepared;
    }

    /**
     * Covers both a null list and an empty one. Before any fetch completes it returns true,
     * because items starts out empty.
     */
    public static boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public static void prepareData(OnCompletedListener listener) {
        PermissionFacade.getSets(new SetsFetchCallback(listener));
    }

}
