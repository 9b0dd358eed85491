/*
 * Drives the cover end to end under Robolectric. setUp resets the static PhoneStatus and proximity
 * filter state, adds a proximity sensor, runs AsyncTasks inline, applies skin 1, connects the NLS
 * notification listener, starts KViewService and sends a 77% battery broadcast. Each test closes
 * the cover with far-then-near sensor events, takes the single skin window from the shadow window
 * manager, and checks which of the home, noti and phone pages is visible by tag. Time only moves
 * through idle on the paused main looper, so every delay the cover waits on needs an idle call;
 * tearDown destroys both services and resets the statics.
 */
package cc.pelbedor.cover;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.pelbedor.PhoneActivity;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kvs.event.phone.EventHandler;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneStatus;
import cc.pelbedor.notis.NLS;
import cc.pelbedor.notis.NotificationEntry;
import cc.pelbedor.proximity.ProximityChecker;
import cc.pelbedor.services.KViewLauncher;
import cc.pelbedor.services.KViewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cover as the program runs it: bundled theme_1 applied, KViewService started with
 * ACTION_COVER_START, the proximity sensor closing and opening the cover.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can destroy the service after each test.
     */
    private ServiceController<KViewService> service;
    private ServiceController<NLS> nls;
    /**
     * Shadow sensor that sense() sends readings for; it is added to the SensorManager before
     * KViewService is created, so it already exists then.
     */
    private Sensor proximity;

    @Before
    public void setUp() {
        // PhoneStatus holds static state; fresh CallInfo and BatteryInfo keep one test's call or
        // battery values from reaching the next.
        PhoneStatus.callInfo = new CallInfo();
        PhoneStatus.batteryInfo = new BatteryInfo();
        // The filter's state is static as well and would otherwise carry readings over from a
        // previous test.
        ProximityChecker.ProximityFilter.reset();
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors()).addSensor(proximity);
        // Runs AsyncTask work on the calling thread, so its results are in place once the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Theme 1 is applied before the service starts, so the skin window is built from it.
        ThemeManager.applyDefaultSkin(1);
        nls = Robolectric.buildService(NLS.class).create();
        // The service is only created, not bound, so the connection callback is invoked directly.
        nls.get().onListenerConnected();
        service = Robolectric.buildService(KViewService.class,
                new Intent(KViewLauncher.ACTION_COVER_START)).create().startCommand(0, 1);
        // Level 77 of scale 100 is what the pages later show as "77%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 77).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Runs main-looper work already posted without advancing the clock.
        idle(0);
    }

    @After
    public void tearDown() {
        service.destroy();
        nls.destroy();
        PhoneStatus.callInfo = new CallInfo();
        PhoneStatus.batteryInfo = new BatteryInfo();
        ProximityChecker.ProximityFilter.reset();
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sends one proximity reading; these tests use 5 for far and 0 for near.
     */
    private void sense(float distance) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{distance}).build());
    }

    private void idle(long ms) {
        // With the paused main looper, posted delays run only when this advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        // Every view added through the WindowManager; the cover's skin window is expected here.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Far then near closes the cover (after 500 ms), which adds the skin window.
     */
    private View closeCover() {
        // Far then near; idling 600 ms covers the 500 ms before the skin window is added.
        sense(5f);
        sense(0f);
        idle(600);
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private static void assertShown(View window, String page) {
        for (String mode : new String[]{"home", "noti", "phone"}) {
            // The mode name is the assert message, and each page must be visible exactly when it
            // is the named one.
            assertEquals(mode, mode.equals(page), window.findViewWithTag(mode).getVisibility() == View.VISIBLE);
        }
    }

    private static String text(View window, String page, String id) {
        // The lookup is scoped to the page's subtree, so only that page's view with the tag is
        // read.
        return ((TextView) window.findViewWithTag(page).findViewWithTag(id)).getText().toString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    @Test
    public void nearShowsHomePageWithTimeAndBatteryAndFarRemovesIt() {
        // The minute is read before and after closing, so the check still passes if the clock
        // turns over meanwhile.
        String minuteBefore = now("HH:mm");
        View window = closeCover();
        String minuteAfter = now("HH:mm");
        assertShown(window, "home");

        String time = text(window, "home", "time");
        assertTrue(time, time.equals(minuteBefore) || time.equals(minuteAfter));
        assertEquals("77%", text(window, "home", "battery"));
        // The image clock draws the hour from digit images of the theme's clock folder.
        View hour = window.findViewWithTag("clock.hour");
        int h = Integer.parseInt(time.substring(0, 2));
        // Ones image of the hour is h % 10, so hour 17 expects clock/7.png.
        assertEquals("clock/" + (h % 10) + ".png", hour.findViewWithTag("hour0").getTag(R.id.SkinDateImageVal));
        // Tens image is 00 below ten, else the tens times ten, so 17 expects clock/10.png and 9
        // expects clock/00.png.
        assertEquals("clock/" + (h < 10 ? "00" : h / 10 * 10) + ".png",
                hour.findViewWithTag("hour10").getTag(R.id.SkinDateImageVal));
        assertNotNull(((ImageView) hour.findViewWithTag("hour0")).getDrawable());

        // Low battery shows the battery.alert overlay for 5 s.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle(0);
        View alert = window.findViewWithTag("battery.alert");
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("77%", text(window, "battery.alert", "percent").trim());
        // 5100 ms is just past the 5 s the low-battery overlay stays up.
        idle(5100);
        assertEquals(View.GONE, alert.getVisibility());

        // A far reading while closed opens the cover, and within 100 ms the skin window is gone.
        sense(5f);
        idle(100);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void notificationShowsNotiPageAndClearEmptiesIt() {
        View window = closeCover();
        Notification n = new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Alice").setContentText("see you at 8").setWhen(1000L).build();
        // The shadow only records the notification, so onNotificationPosted is called by hand with
        // the entry read back from getActiveNotifications.
        shadowOf(nls.get()).addActiveNotification(NotificationEntry.PKG_WECHAT, 1, n);
        StatusBarNotification[] active = nls.get().getActiveNotifications();
        nls.get().onNotificationPosted(active[0]);
        // Idling 1500 ms lets the posted notification reach the page before it is checked.
        idle(1500);
        assertShown(window, "noti");
        // Elements clicked with go.home and go.noti switch the pages.
        EventHandler.HandleEvent("go.home");
        idle(0);
        assertShown(window, "home");
        EventHandler.HandleEvent("go.noti");
        idle(0);
        assertShown(window, "noti");
        ListView list = (ListView) window.findViewWithTag("list");
        // Rows exist only after layout, so the list is measured and laid out at 300x300 before its
        // children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Alice", ((TextView) row.findViewWithTag("label")).getText().toString());
        assertNotNull(((ImageView) row.findViewWithTag("icon")).getDrawable());

        // A tapped row opens the noti.detail overlay with the entry.
        list.performItemClick(row, 0, 0);
        idle(0);
        View detail = window.findViewWithTag("noti.detail");
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("see you at 8", ((TextView) detail.findViewWithTag("content")).getText().toString());

        // Clear button on the noti page; afterwards the helper, the list adapter and the shown
        // page must all be back to the empty home state.
        window.findViewWithTag("noti").findViewWithTag("clear").performClick();
        idle(1500);
        assertTrue(NLS.NotificationHelper.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertShown(window, "home");
    }

    @Test
    public void notiDetailLastsFiveSecondsFromTheLastTapAndOpeningTheCoverLaunchesItOnce() {
        View window = closeCover();
        Notification n = new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Alice").setContentText("see you at 8").setContentIntent(PendingIntent.getActivity(
                        app, 0, new Intent("chat.OPEN"), PendingIntent.FLAG_IMMUTABLE)).build();
        shadowOf(nls.get()).addActiveNotification(NotificationEntry.PKG_WECHAT, 1, n);
        nls.get().onNotificationPosted(nls.get().getActiveNotifications()[0]);
        idle(1500);
        ListView list = (ListView) window.findViewWithTag("list");
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        View detail = window.findViewWithTag("noti.detail");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Taps at 0 s and 3 s, then checked at 6 s: past 5 s from the first tap but only 3 s from
        // the second, so the overlay still showing proves the 5 s run from the last tap.
        idle(3000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(3000);
        assertEquals(View.VISIBLE, detail.getVisibility());

        // Opening the cover launches the shown notification; opening it again soon launches nothing.
        sense(5f);
        // Opening the cover launches the content intent of the notification in the detail overlay.
        idle(100);
        assertEquals("chat.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        // Closing and reopening soon after must not start the same intent a second time.
        closeCover();
        sense(5f);
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ringingCallShowsPhonePageWithNumberAndAnswers() {
        View window = closeCover();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing with number 10086; 400 ms of idle lets the call state reach the phone page.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        idle(400);
        assertShown(window, "phone");
        assertEquals("10086", text(window, "phone", "number"));
        assertEquals("Incoming call", text(window, "phone", "call.state"));

        window.findViewWithTag("answer").performClick();
        idle(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_ANSWER", started.getAction());
        // Advances 1100 ms after answering before the call is set idle.
        idle(1100);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle(400);
        // An idle call state returns the cover to the home page.
        assertShown(window, "home");
    }
}
