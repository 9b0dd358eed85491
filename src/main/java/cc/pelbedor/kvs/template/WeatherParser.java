/*
 * Resolves {weather.…} tags from the last cached Weather, or from an empty Weather when none is
 * cached, and maps codes to localized names from app string resources looked up by name.
 */
package cc.pelbedor.kvs.template;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherCache;

public class WeatherParser extends TagParser {

    /**
     * Weather names for codes 00 to 24, loaded on first use and shared by all instances.
     */
    private static final Map<String, String> nameCache = new HashMap<>();

    public WeatherParser() {
        super("(\\{weather.([^\\}]+)\\})");
    }

    @Override
    protected String replacement(String[] groups) {
        Weather w = WeatherCache.loadLastWeather();
        if (w == null) w = new Weather();
        String v = "";
        switch (groups[2]) {
            case "id":
            case "icon":
                v = String.valueOf(w.Weather);
                break;
            case "name":
                v = weatherName(w);
                break;
            case "city":
                v = orEmpty(w.City);
                break;
            case "now":
                // Temperatures are rounded to whole numbers, so 21.6 prints as 22.
                v = String.valueOf(Math.round(w.NowTp));
                break;
            case "max":
                v = String.valueOf(Math.round(w.MaxTp));
                break;
            case "min":
                v = String.valueOf(Math.round(w.MinTp));
                break;
            case "aqi.name":
                v = aqiName(w);
                break;
            case "aqi.level":
                v = String.valueOf(w.aqi_level());
                break;
            case "aqi":
                v = String.valueOf(w.AQI);
                break;
            case "from":
                v = orEmpty(w.From);
                break;
        }
        return v;
    }

    protected String aqiName(Weather w) {
        // The AQI name resource is picked by level, so level 3 reads weather_aqi_3.
        return x.app().getString(x.app().getResources().getIdentifier("weather_aqi_" + w.aqi_level(), "string", x.app().getPackageName()));
    }

    protected String weatherName(Weather w) {
        if (nameCache.size() == 0) {
            // two-digit keys "00" to "24"
            for (int i = 0; i < 25; i++) {
                // Adding 100 and dropping the first digit pads the key to two digits: 7 gives 107,
                // then 07.
                String key = String.valueOf(i + 100).substring(1);
                nameCache.put(key, x.app().getString(x.app().getResources().getIdentifier("weather_name_" + key, "string", x.app().getPackageName())));
            }
        }
        // An empty code reads as 00, and a code not in the cache gives empty text.
        return TextUtils.isEmpty(w.Weather) ? nameCache.get("00") : orEmpty(nameCache.get(w.Weather));
    }
}
