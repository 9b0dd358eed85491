package cc.pelbedor.weather;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(WeatherCache.class, "lastWeather", null);
    }

    @Test
    public void theLastSavedWeatherIsReadBackFromTheDatabase() throws Exception {
        Weather first = new Weather();
        first.City = "Shanghai";
        WeatherCache.saveWeather(first);
        Thread.sleep(5);
        Weather second = new Weather();
        second.City = "Beijing";
        second.From = "server";
        second.NowTp = 21.5f;
        WeatherCache.saveWeather(second);
        // each row gets its own generated id
        assertTrue(second.Id > first.Id && first.Id > 0);

        // forget the copy in memory, so the row is read from the database
        ReflectionHelpers.setStaticField(WeatherCache.class, "lastWeather", null);
        Weather last = WeatherCache.loadLastWeather();
        assertEquals("Beijing", last.City);
        assertEquals("server", last.From);
        assertEquals(21.5f, last.NowTp, 0f);
        assertEquals(second.UpdateTime, last.UpdateTime);
        assertEquals(second.Id, last.Id);
    }
}
