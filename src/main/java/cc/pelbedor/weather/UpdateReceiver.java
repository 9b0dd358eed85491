package cc.pelbedor.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.pelbedor.location.LocationProvider;

/**
 * Alarm handler registered by WeatherUpdater.start(). It starts location and schedules the next
 * alarm; the fix or timeout then sends the request.
 */
class UpdateReceiver extends BroadcastReceiver {
    final WeatherUpdater weatherUpdater;

    UpdateReceiver(WeatherUpdater weatherUpdater) {
        this.weatherUpdater = weatherUpdater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 收到更新时间到了的消息，重新获取。
        if (weatherUpdater.locationFinder == null) {
            weatherUpdater.locationFinder = new LocationProvider(context);
            weatherUpdater.locationFinder.addCb(weatherUpdater);
        }

        // 开始定位，定位结果会触发天气请求。
        weatherUpdater.locationFinder.start();
        // The next update; a location timeout replaces it with a one-minute retry.
        weatherUpdater.scheduleAlarm(weatherUpdater.nextUpdateTime());
    }
}
