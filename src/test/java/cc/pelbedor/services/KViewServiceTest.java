/*
 * Exercises KViewService inside Robolectric: setUp resets the static PhoneStatus records and the
 * proximity filter, adds a proximity sensor and starts a local ApiServer as proxy, then creates
 * the service; tearDown destroys it and resets the same statics so no test sees another's state.
 * Actions go in through run, which calls onStartCommand and idles the main looper so queued
 * broadcasts and callbacks are handled. The private controller fields are read by reflection, and
 * startCover puts a Recorder in as the cover's listener, whose event strings the battery and phone
 * tests compare in order.
 */
package cc.pelbedor.services;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cc.pelbedor.cover.CoverListener;
import cc.pelbedor.kvs.template.TagParser;
import cc.pelbedor.listener.CallbackList;
import cc.pelbedor.listener.Observable;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneStatus;
import cc.pelbedor.network.SignalLevels;
import cc.pelbedor.notis.NotificationEntry;
import cc.pelbedor.proximity.ProximityChecker;
import cc.pelbedor.weather.Weather;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * KViewService driven by its launcher actions; device events go through the real monitors to the
 * CoverController, whose window is swapped for a recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class KViewServiceTest {
    private Application app;
    private ServiceController<KViewService> controller;
    private KViewService service;
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // The weather module asks the stand-in server, not the network.
        api = ApiServer.start(0).useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // PhoneStatus holds static state shared across tests, so fresh CallInfo and BatteryInfo
        // objects are put in before the service is created.
        PhoneStatus.callInfo = new CallInfo();
        PhoneStatus.batteryInfo = new BatteryInfo();
        ProximityChecker.ProximityFilter.reset();
        // The proximity sensor is added before create() so that it is already present when the
        // service starts.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        controller = Robolectric.buildService(KViewService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        api.stop();
        PhoneStatus.callInfo = new CallInfo();
        PhoneStatus.batteryInfo = new BatteryInfo();
        ProximityChecker.ProximityFilter.reset();
    }

    /**
     * Hands the action to onStartCommand as a start intent with flags 0 and start id 1, then idles
     * so work the action posts is done before the checks.
     */
    private void run(String action) {
        service.onStartCommand(new Intent(action), 0, 1);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CoverController cover() {
        // Null until the cover is started and again after ACTION_COVER_STOP, as the stop test
        // checks.
        return ReflectionHelpers.getField(service, "coverController");
    }

    private LockerController locker() {
        return ReflectionHelpers.getField(service, "lockerController");
    }

    /**
     * Starts the cover and puts a recorder in place of its window.
     */
    private Recorder startCover() {
        run(KViewLauncher.ACTION_COVER_START);
        Recorder recorder = new Recorder();
        // Set after the start, so events sent while the cover starts are not recorded.
        cover().listener = recorder;
        return recorder;
    }

    @Test
    public void startActionsRunControllersAndStopEndsService() {
        run(KViewLauncher.ACTION_COVER_START);
        assertNotNull(cover());
        assertTrue(KViewLauncher.AppSettings.coverEnabled());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(7659, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.label_service_title),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(R.mipmap.ic_service, notification.getSmallIcon().getResId());

        run(KViewLauncher.ACTION_LOCKER_START);
        assertNotNull(locker());
        assertTrue(KViewLauncher.AppSettings.lockerEnabled());
        List<Observable> modules = ReflectionHelpers.getField(service, "modules");
        // With both controllers running, each of the six modules must list both the cover and the
        // locker among its callbacks; the module's simple class name labels any failure.
        assertEquals(6, modules.size());
        for (Observable m : modules) {
            List<?> callbacks = ((CallbackList<?>) m).callbacks;
            assertTrue(m.getClass().getSimpleName(), callbacks.contains(cover()) && callbacks.contains(locker()));
        }

        // Stopping only the cover must keep the service running; it stops itself once the locker
        // is stopped too.
        run(KViewLauncher.ACTION_COVER_STOP);
        assertNull(cover());
        assertFalse(KViewLauncher.AppSettings.coverEnabled());
        assertFalse(shadowOf(service).isStoppedBySelf());

        run(KViewLauncher.ACTION_LOCKER_STOP);
        assertNull(locker());
        assertFalse(KViewLauncher.AppSettings.lockerEnabled());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootCompletedStartsTheServiceWithTheStoredActions() {
        KViewLauncher.AppSettings.coverEnabled(true);
        KViewLauncher.AppSettings.lockerEnabled(false);
        // Starts recorded earlier are cleared so the next started service can only come from the
        // boot broadcast.
        shadowOf(app).clearStartedServices();
        // Reaches FastBootReceiver through its manifest entry.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Exactly one start is expected, carrying the cover action alone since the locker setting
        // is off.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(KViewService.class.getName(), started.getComponent().getClassName());
        assertEquals(KViewLauncher.ACTION_COVER_START, started.getAction());

        // Feeding that intent back must start the cover and leave the locker unset.
        service.onStartCommand(started, 0, 1);
        idle();
        assertNotNull(cover());
        assertNull(locker());
    }

    @Test
    public void batteryBroadcastsReachListenerWithPercentAndTransitions() {
        Recorder recorder = startCover();
        app.sendBroadcast(battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        app.sendBroadcast(battery(43, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();
        // With scale 100 the level is the percent. ACTION_BATTERY_CHANGED gives 'battery N', and
        // the change to charging status adds 'charging' right after it; low and okay come only
        // from their own broadcasts.
        assertEquals(Arrays.asList("battery 42", "low", "battery 43", "charging", "okay"), recorder.events);
        assertEquals(43, PhoneStatus.batteryInfo.percent);
        // PhoneStatus.batteryInfo keeps the last broadcast's values: 43 percent, plugged by USB.
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, PhoneStatus.batteryInfo.plugType);
    }

    @Test
    public void callStateChangesReachListenerWithNumber() {
        Recorder recorder = startCover();
        TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // The state numbers in the recorded strings are the TelephonyManager constants: 1 ringing,
        // 2 off hook, 0 idle.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        idle();
        // No time passes in the test after going off hook, so talk time reads 00:00.
        assertEquals("00:00", PhoneStatus.callInfo.getTalkTime());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle();
        // The number of the ringing call stays with it off hook and goes when it ends.
        assertEquals(Arrays.asList("phone 1 10086", "phone 2 10086", "phone 0 null"), recorder.events);
    }

    @Test
    public void secondSimIsWatchedOnItsOwnManagerUntilTheServiceEnds() {
        TelephonyManager first = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager second = ReflectionHelpers.callConstructor(TelephonyManager.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("phone1", second);
        startCover();
        shadowOf(first).setSignalStrength(gsm(-51));
        shadowOf(second).setSignalStrength(gsm(-107));
        // -51 dBm gives level 4 and -107 dBm level 1, and each tag index reads its own SIM's
        // manager.
        assertEquals("4 1", TagParser.parse("{signal.phone.level.0} {signal.phone.level.1}"));

        controller.destroy();
        // After destroy the levels are zeroed by hand and both managers report -51 dBm; the tags
        // must stay '0 0', so neither manager may still be listened to.
        SignalLevels.firstLevel = SignalLevels.secondLevel = 0;
        shadowOf(first).setSignalStrength(gsm(-51));
        shadowOf(second).setSignalStrength(gsm(-51));
        assertEquals("0 0", TagParser.parse("{signal.phone.level.0} {signal.phone.level.1}"));
    }

    @Test
    public void wifiThatDropsWhileAvailableIsNotTakenForAConnection() {
        startCover();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4", TagParser.parse("{signal.network.type}"));
        // A Wi-Fi info that is available but disconnected arrives after a connected LTE mobile
        // one; the type tag must stay 4.
        connectivity(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("4", TagParser.parse("{signal.network.type}"));
    }

    /**
     * Sets the shadow's info for that network type and broadcasts CONNECTIVITY_ACTION with the
     * same info as extra, then idles so receivers handle it; in the calls above, true marks the
     * network as available.
     */
    private void connectivity(ConnectivityManager cm, NetworkInfo info) {
        shadowOf(cm).setNetworkInfo(info.getType(), info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    /**
     * One GSM cell of the given rssi in dBm.
     */
    private static SignalStrength gsm(int rssi) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
    }

    private static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /**
     * Records the battery and phone events that reach the cover; the others are left out.
     */
    static class Recorder implements CoverListener {
        final List<String> events = new ArrayList<>();

        public void destory() {
        }

        public void onCoverOpened() {
        }

        public void onCoverClosed() {
        }

        public void onWallpagerChanged() {
        }

        public void onNotifyDetailOpenRequest(NotificationEntry nd) {
        }

        public void onNetworkChanged() {
        }

        public void onSignalChanged() {
        }

        public void onNotifyChanged() {
        }

        /**
         * Only the percent is kept, the value the battery test compares.
         */
        public void onBatteryChanged(BatteryInfo info) {
            events.add("battery " + info.percent);
        }

        public void onBatteryLow() {
            events.add("low");
        }

        public void onBatteryOkay() {
            events.add("okay");
        }

        public void onBatteryCharging() {
            events.add("charging");
        }

        public void onBatteryFull() {
            events.add("full");
        }

        public void onPhoneStateChanged(CallInfo info) {
            // The number is read when each event arrives, so the string keeps it as it was at that
            // state.
            events.add("phone " + info.state + " " + info.number);
        }

        public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        }
    }
}
