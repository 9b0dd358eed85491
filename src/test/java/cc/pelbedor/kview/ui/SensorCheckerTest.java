/*
 * Drives the proximity check that MainActivity shows at launch once GUID_SETTING says the guide
 * has loaded and a phone shell was chosen. setUp registers a proximity sensor and builds
 * MainActivity. It then confirms the notice dialog's text, clicks its positive button and clears
 * the services started so far. read sends one value to every listener on the sensor. The tests
 * then check the result dialog, GuideSettings.SensorStateOK, the service started and that the
 * listener was removed.
 */
package cc.pelbedor.kview.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import apiserver.ApiServer;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.about.FeedbackActivity;
import cc.pelbedor.kview.ui.guide.GuideSettings;
import cc.pelbedor.services.KViewLauncher;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The proximity sensor check that MainActivity's first run starts for phone-shell users.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorCheckerTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;
    private Sensor proximity;

    @Before
    public void setUp() throws Exception {
        api = ApiServer.start(0).useAsProxy();
        // These two flags are the state that leads MainActivity to the notice dialog asserted a
        // few lines below.
        app.getSharedPreferences("GUID_SETTING", Context.MODE_PRIVATE).edit()
                .putBoolean("loaded", true).putBoolean("PhoneShellSelector", true).commit();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // Added before the activity is built, so a proximity sensor exists when the check starts
        // listening.
        sensors.addSensor(proximity);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The notice dialog; its button starts the check.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.popup_notice_message), shadowOf(notice).getMessage());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears what the activity started before the check, so getNextStartedService in a test
        // returns a service that the check itself started.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void read(float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{value}).build());
    }

    @Test
    public void twoDistinctReadingsPassAndStartTheCover() {
        // Two equal readings leave the check unpassed, as the assert below shows. The third
        // reading, 0 after 5, is a second distinct value and passes it.
        read(5f);
        read(5f);
        assertFalse(GuideSettings.SensorStateOK());
        read(0f);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.popup_notice_success_message), shadowOf(result).getMessage());
        assertTrue(GuideSettings.SensorStateOK());
        assertEquals(KViewLauncher.ACTION_COVER_START, shadowOf(app).getNextStartedService().getAction());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void noReadingFailsAfterTenSecondsAndOffersFeedback() {
        read(5f);
        // After one reading the main looper clock moves 10 s ahead. With no second distinct value,
        // the check times out, shows the fail message and stops listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.popup_notice_fail_message), shadowOf(result).getMessage());
        assertFalse(GuideSettings.SensorStateOK());
        assertTrue(sensors.getListeners().isEmpty());
        // The fail dialog's negative button leads to FeedbackActivity, checked through the next
        // started activity.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }
}
