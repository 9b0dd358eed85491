/*
 * A text element that schedules a fresh state-text update on every weather callback and ignores
 * the state, error and weather arguments.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;

public class WeatherTextView extends StateTextView implements WeatherListener {
    public WeatherTextView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        refreshState();
    }
}
