/*
 * Drives the NLS listener service under Robolectric: post adds a notification to the shadow's
 * active list and announces it with onNotificationPosted, and results are read back through the
 * static NLS.NotificationHelper. A NotifyMonitor started in setUp counts change callbacks in
 * changes. Every check first calls idle so NLS's delayed refresh has run.
 */
package cc.pelbedor.notis;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.monitor.notify.NotifyMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NLSTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NLS> controller;
    private NLS nls;
    private NotifyMonitor monitor;
    private int changes;

    @Before
    public void setUp() {
        // create() runs only onCreate; onListenerConnected is called directly so the service acts
        // as connected before any post.
        controller = Robolectric.buildService(NLS.class).create();
        nls = controller.get();
        nls.onListenerConnected();
        monitor = new NotifyMonitor(app);
        monitor.addCb((NotifyListener) () -> changes++);
        monitor.start();
        idle();
        // Changes from the monitor's startup are discarded, so the assertions see only those the
        // test causes.
        changes = 0;
    }

    @After
    public void tearDown() {
        monitor.stop();
        controller.destroy();
    }

    private void post(String pkg, long when, String text) {
        Notification n = new Notification.Builder(app)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Alice").setContentText(text).setWhen(when).build();
        // The id is the when value cut to int, so two posts with different times do not replace
        // each other; the last entry of the active list is then passed on as the posted one.
        shadowOf(nls).addActiveNotification(pkg, (int) when, n);
        StatusBarNotification[] active = nls.getActiveNotifications();
        nls.onNotificationPosted(active[active.length - 1]);
    }

    /** Runs the main looper past NLS's one-second refresh delay. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void allowedAppsNotificationIsListedAndReachesNotifyListener() {
        post(NotificationEntry.PKG_WECHAT, 1000L, "see you at 8");
        // This package is outside the allowed list, so only the first post must be listed.
        post("com.example.chat", 2000L, "not on the list");
        idle();

        List<NotificationEntry> list = NLS.NotificationHelper.getNotifications();
        assertEquals(1, list.size());
        NotificationEntry entry = list.get(0);
        assertEquals(NotificationEntry.PKG_WECHAT, entry.getPkg());
        assertEquals("Alice", entry.getTitle());
        assertEquals("see you at 8", entry.getText());
        assertEquals(entry, NLS.NotificationHelper.getNoti(entry.getKey()));
        assertTrue(changes > 0);
        // findActivedPkgs takes a semicolon-separated list; exactly one of these two packages is
        // expected to match the listed entry, and the unlisted package none.
        assertEquals(1, NLS.NotificationHelper.findActivedPkgs("com.tencent.mobileqq;com.tencent.mm").size());
        assertTrue(NLS.NotificationHelper.findActivedPkgs("com.example.chat").isEmpty());
    }

    @Test
    public void afterLowMemoryNewNotificationsAreStillListed() {
        // Low memory must not stop later posts from being listed.
        nls.onLowMemory();
        post(NotificationEntry.PKG_WECHAT, 1000L, "see you at 8");
        idle();
        assertEquals(1, NLS.NotificationHelper.getNotifications().size());
    }

    @Test
    public void cancelledKeysAreDroppedOnceTheirNotificationsAreGone() {
        post(NotificationEntry.PKG_WECHAT, 1000L, "see you at 8");
        post(NotificationEntry.PKG_QQ, 2000L, "call me");
        idle();
        for (NotificationEntry entry : NLS.NotificationHelper.getNotifications()) {
            NLS.NotificationHelper.cancel(app, entry.getKey());
        }
        idle();
        assertTrue(NLS.NotificationHelper.isEmpty());

        // The helper's cancel empties its list at once, but cancelledKeys must only empty after
        // each notification leaves the active list and onNotificationRemoved reports it.
        for (StatusBarNotification sbn : nls.getActiveNotifications()) {
            nls.cancelNotification(sbn.getKey());
            nls.onNotificationRemoved(sbn);
        }
        idle();
        assertTrue(nls.cancelledKeys.isEmpty());
    }
}
