/*
 * Keeps an in-memory view of the current, filtered status bar notifications while running as a
 * notification listener. Posted and removed events, and clear and cancel commands arriving through
 * NLSCommands, schedule a NotificationRefresher on the main thread. The refresher rebuilds the map
 * from the active notifications and hides the keys listed in cancelledKeys. Those keys are saved
 * to settings on low memory and on destroy, and reloaded when the listener connects.
 * NotificationHelper reads the service through the static instance, so it sees nothing before
 * onCreate or after onDestroy.
 */
package cc.pelbedor.notis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import cc.pelbedor.LogUtil;
import cc.pelbedor.utils.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLS extends NotificationListenerService implements NLSCommands.Callback {
    public static final String ACTION_NOTIFY_CHANGED = "cc.pelbedor.notis.ACTION_NOTIFY_CHANGED";

    public static NLS instance;
    public static Handler mainHandler;
    /**
     * Keyed by NotificationEntry.getKey(), which is package plus post time; insertion order
     * follows the active notifications, and readers sort by time anyway.
     */
    public final Map<String, NotificationEntry> notifications = new LinkedHashMap<String, NotificationEntry>();
    /**
     * Keys dismissed through this service; they stay hidden while still active in the status bar,
     * and the refresher prunes them once they are gone.
     */
    public final List<String> cancelledKeys = new ArrayList<String>();
    /**
     * The connect refresher reloads the cancelled keys from settings before rebuilding; the
     * delayed one keeps the in-memory list.
     */
    private Runnable connectRefresher = createRefresher(true);
    private Runnable delayedRefresher = createRefresher(false);

    private NLSCommands commands;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("NLS.onCreate");
        instance = this;
        // Created before the commands start, because their callbacks end in scheduleRefresh, which
        // posts to this handler.
        mainHandler = new Handler(getMainLooper());

        commands = new NLSCommands(this);
        commands.setCallback(this);
        commands.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-set here and in scheduleRefresh so that helper lookups point at the running service.
        instance = this;

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        LogUtil.d("NLS.onListenerConnected");
        connectRefresher.run();
    }

    private Runnable createRefresher(boolean isConnect) {
        return new NotificationRefresher(this, isConnect);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtil.d("NLS.onNotificationPosted:" + sbn.getPackageName());
        scheduleRefresh();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtil.d("NLS.onNotificationRemoved:" + sbn.getPackageName());
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        instance = this;
        // Dropping any pending refresh first debounces bursts: ten events within one second give a
        // single rebuild, one second after the last event.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(delayedRefresher, 1000L);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d("NLS.onLowMemory");
        saveCancelled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("NLS.onDestroy");
        // Saved before the receiver is removed and the statics are nulled, so dismissals survive a
        // restart and are reloaded in onListenerConnected.
        saveCancelled();

        commands.stop();

        instance = null;
        mainHandler = null;
    }

    @Override
    public void doClear() {
        // Every shown key becomes cancelled, so the next rebuild keeps these notifications hidden
        // although they are still active.
        cancelledKeys.addAll(notifications.keySet());
        notifications.clear();
        scheduleRefresh();
    }

    @Override
    public void doCancel(String id) {
        if (!cancelledKeys.contains(id))
            cancelledKeys.add(id);
        // Removing the entry at once lets readers see the dismissal before the delayed rebuild
        // runs.
        if (notifications.containsKey(id))
            notifications.remove(id);

        scheduleRefresh();
    }

    private void saveCancelled() {
        // Keys are joined with commas, so "p|1" and "q|2" give "p|1,q|2", which matches the comma
        // split in NotificationRefresher.
        String cancelledIds = TextUtils.join(",", cancelledKeys);
        LogUtil.d("cancelled notifications:" + cancelledIds);
        SettingsStore.set("cancelled_notifications", cancelledIds);
    }

    public static class NotificationHelper {
        /**
         * Returns a fresh copy sorted newest first, or an empty list when there is no service or
         * no entry.
         */
        public static List<NotificationEntry> getNotifications() {
            LinkedList<NotificationEntry> all;
            if (isEmpty()) {
                all = new LinkedList<NotificationEntry>();
            } else {
                all = new LinkedList<NotificationEntry>(instance.notifications.values());
                Collections.sort(all, new NotificationTimeComparator());
            }
            return all;
        }

        public static NotificationEntry getNoti(String id) {
            return isEmpty() ? null : instance.notifications.get(id);
        }

        public static boolean isEmpty() {
            return instance == null || instance.notifications.isEmpty();
        }

        /**
         * Commands go out as broadcasts, which the NLSCommands receiver accepts only from senders
         * holding its permission; the service applies them later on the main thread.
         */
        public static void cancel(Context context, String id) {
            Intent intent = new Intent(NLSCommands.ACTION_CANCEL).putExtra(NLSCommands.EXTRA_CANCEL_ID, id);
            context.sendBroadcast(intent);
        }

        public static void clear(Context context) {
            Intent intent = new Intent(NLSCommands.ACTION_CLEAR);
            context.sendBroadcast(intent);
        }

        /**
         * Returns notification keys, not packages. A null or empty argument, or "all" as any
         * ";"-separated item (for example "qq;all;x"), selects every key. Otherwise keys are
         * gathered package by package in list order, matched against the full package name, so a
         * package listed twice yields its keys twice.
         */
        public static List<String> findActivedPkgs(String pkgs) {
            // check param
            List<String> specifiedPkgs = new LinkedList<>();
            if (!TextUtils.isEmpty(pkgs)
                    && !pkgs.equals("all")
                    && !pkgs.startsWith("all;")
                    && !pkgs.endsWith(";all")
                    && !pkgs.contains(";all;")) {
                specifiedPkgs.addAll(Arrays.asList(pkgs.split(";")));
            }
            LinkedList<String> actives = new LinkedList<>();
            if (isEmpty()) {
                return actives;
            } else if (specifiedPkgs.size() == 0) {
                actives.addAll(instance.notifications.keySet());
            } else {
                // add all active pkgs;
                for (String pkg : specifiedPkgs) {
                    for (NotificationEntry entry : instance.notifications.values()) {
                        if (pkg.equals(entry.getPkg())) actives.add(entry.getKey());
                    }
                }
            }
            return actives;
        }
    }
}
