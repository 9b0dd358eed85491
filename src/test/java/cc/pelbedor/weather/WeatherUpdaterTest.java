/*
 * Runs WeatherUpdater against a local ApiServer used as proxy, with fine location granted and the
 * network provider enabled. The listener keeps every Weather reported with state 1 in answers, in
 * arrival order. awaitAnswers idles the main looper and sleeps 20 ms per round, for at most 500
 * rounds or about 10 s, then asserts the exact count. WeatherCache's static lastWeather is set by
 * reflection and cleared in tearDown so no cached answer leaks into later tests.
 */
package cc.pelbedor.weather;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import apiserver.ApiServer;

import cc.pelbedor.kvs.template.TagParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdaterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Weather> answers = new ArrayList<>();
    private ApiServer api;
    private WeatherUpdater updater;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        api = ApiServer.start(0).useAsProxy();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // an old cached answer, so start() asks the server again
        setCached(new Weather());
    }

    @After
    public void tearDown() {
        if (updater != null) updater.stop();
        api.stop();
        setCached(null);
    }

    private static void setCached(Weather weather) {
        ReflectionHelpers.setStaticField(WeatherCache.class, "lastWeather", weather);
    }

    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An exact count, so an extra unexpected answer fails too.
        assertEquals(count, answers.size());
    }

    @Test
    public void locationFixBringsTheWeatherOfThatPlace() throws Exception {
        updater = new WeatherUpdater(app);
        updater.addCb((WeatherListener) (state, err, weather, areaCode) -> {
            if (state == 1) answers.add(weather);
        });
        updater.start();
        // before any fix the app asks for 0,0
        awaitAnswers(1);
        // The local server is expected to answer that first request with London.
        assertEquals("London", answers.get(0).City);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.1);
        fix.setLongitude(121.3);
        fix.setTime(System.currentTimeMillis());
        // A network fix at 31.1, 121.3 must bring a second answer: Shanghai, weather field '07'
        // and 21 degrees now.
        shadowOf(locationManager).simulateLocation(fix);
        awaitAnswers(2);

        Weather weather = answers.get(1);
        assertEquals("Shanghai", weather.City);
        assertEquals("07", weather.Weather);
        assertEquals(21f, weather.NowTp, 0.01f);
        // UpdateTime must be set on the answer as received.
        assertTrue(weather.UpdateTime > 0);

        // read back from the database, not the in-memory copy
        setCached(null);
        assertEquals("Shanghai", WeatherCache.loadLastWeather().City);
        // The city and current temperature tags render from that stored weather, 21f showing as
        // 21.
        assertEquals("Shanghai 21", TagParser.parse("{weather.city} {weather.now}"));

        // the update alarm: the recent fix is asked for again, a new fix is heard, and the next
        // alarm is set
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        awaitAnswers(3);
        assertEquals("Shanghai", answers.get(2).City);
        assertNotNull(alarms.peekNextScheduledAlarm());
        // The same Location object moved to 40.0, 116.3 and simulated again gives the fourth
        // answer, Beijing, so the updater still listens after the alarm.
        fix.setLatitude(40.0);
        fix.setLongitude(116.3);
        shadowOf(locationManager).simulateLocation(fix);
        awaitAnswers(4);
        assertEquals("Beijing", answers.get(3).City);
    }
}
