/*
 * An image element that calls resetState on every weather update, whatever state, error or area
 * the callback reports.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;

public class WeatherView extends StateImageWidget implements WeatherListener {
    public WeatherView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        resetState();
    }
}
