/*
 * Rebuilds NLS's notification map from the currently active notifications. With reload set, it
 * first replaces the cancelled keys with those saved in settings. Every usable notification's key
 * is recorded as active, but only keys that are not cancelled enter the map. Cancelled keys whose
 * notification is no longer active are then dropped, so a dismissal lasts only while that
 * notification stays posted. The run ends by broadcasting ACTION_NOTIFY_CHANGED so that listeners
 * re-read the map.
 */
package cc.pelbedor.notis;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import cc.pelbedor.utils.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class NotificationRefresher implements Runnable {
    final NLS nls;
    final boolean reload;

    NotificationRefresher(NLS nls, boolean reload) {
        this.nls = nls;
        this.reload = reload;
    }

    @Override
    public void run() {
        if (reload) {
            nls.cancelledKeys.clear();
            String cancelledIds = SettingsStore.get("cancelled_notifications");
            Collections.addAll(nls.cancelledKeys, cancelledIds.split(","));
        }

        nls.notifications.clear();
        List<String> activeKeys = new ArrayList<String>();
        StatusBarNotification[] sbns = nls.getActiveNotifications();
        if (sbns != null && sbns.length > 0) {
            for (StatusBarNotification sbn : sbns) {
                NotificationEntry entry = NotificationEntry.from(sbn);
                // Recorded even when the key is cancelled, so the pruning below keeps that key.
                if (entry != null) activeKeys.add(entry.getKey());
                if (entry != null && !nls.cancelledKeys.contains(entry.getKey())) {
                    nls.notifications.put(entry.getKey(), entry);
                }
            }
        }

        Iterator<String> keys = nls.cancelledKeys.iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!activeKeys.contains(key)) keys.remove();
        }
        nls.sendBroadcast(new Intent(NLS.ACTION_NOTIFY_CHANGED));
    }
}
