/*
 * Runnable that opens the mask activity for an item when it runs, so a Handler can post it with a
 * delay.
 */
package cc.pelbedor.permission;

import android.content.Context;

/**
 * 延迟打开掩码视图的类。
 */
final class DelayedMaskOpener implements Runnable {
    final Context context;
    final PermissionItem item;
    final Class targetClass;

    DelayedMaskOpener(Context context, PermissionItem item, Class targetClass) {
        this.context = context;
        this.item = item;
        this.targetClass = targetClass;
    }

    @Override public void run() {
        // The summary is read when this runs, not when it is posted.
        PermissionLauncher.openMaskView(context, item.getSummary(), targetClass);
    }
}
