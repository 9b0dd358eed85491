/*
 * Drives periodic weather refreshes. start either serves a cached result younger than one hour or
 * requests weather and starts location, then arms an RTC alarm whose broadcast reaches an
 * UpdateReceiver registered on the given context. Each location fix or timeout triggers a request,
 * and successful responses are cached through WeatherCache and passed to every listener. A timeout
 * swaps the next alarm for a one-minute retry. The alarm intent and the AlarmManager are static,
 * so all instances share one schedule, and stop relies on the manager that start sets.
 */
package cc.pelbedor.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import cc.pelbedor.LogUtil;
import cc.pelbedor.net.ApiClient;
import cc.pelbedor.listener.CallbackList;
import cc.pelbedor.location.LocationCallback;
import cc.pelbedor.location.LocationProvider;

import java.util.Calendar;
import java.util.Locale;

import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 定时更新天气。
 */
public class WeatherUpdater
        extends CallbackList<WeatherListener>
        implements cc.pelbedor.net.ApiClient.ApiCallback<Weather>, LocationCallback {
    private static final String ACTION_WEATHER_UPDATE = "cc.pelbedor.kview.WEATHER_UPDATE_ACTION";
    private static AlarmManager alarmManager;
    /**
     * Created at class load from the application context with request code 0. Because the same
     * PendingIntent is used everywhere, each set replaces the previous alarm and each cancel
     * removes it.
     */
    private static PendingIntent alarmIntent = PendingIntent.getBroadcast(
            x.app(), 0, new Intent(ACTION_WEATHER_UPDATE), 0);

    private Context context;
    private BroadcastReceiver receiver;

    /**
     * Package-private so that UpdateReceiver can create and restart it; stop releases it and sets
     * it back to null.
     */
    LocationProvider locationFinder;

    public WeatherUpdater(Context context) {
        this.context = context;
    }

    /**
     * 开始更新。调用后如果有一小时内的更新结果，则通过 callback 返回；
     * 否则请求天气并开始获取定位信息。同时安排一个定时更新。
     */
    @Override
    public void start() {
        boolean requestRequired = true;

        Weather weather = WeatherCache.loadLastWeather();
        // 3600000 ms is one hour. Listeners get state 0 with the cached weather, while fresh
        // responses are reported with state 1.
        if (weather != null && System.currentTimeMillis() - weather.UpdateTime < 3600000L) {
            requestRequired = false;
            LogUtil.v("最后天气不为空，且在一个小时内，返回");
            for (WeatherListener callback : callbacks) {
                callback.onWeatherUpdate(0, "", weather, "");
            }
        }

        if (requestRequired) {
            // No fix exists yet, so the first request goes out with coordinates 0, 0; the location
            // callback then sends a second request with the real position.
            requestWeather(0, 0);
            LogUtil.v("最后天气为空，开始定位");

            // An existing provider is left as it is and not restarted here; UpdateReceiver
            // restarts it on each alarm.
            if (locationFinder == null) {
                locationFinder = new LocationProvider(context);
                locationFinder.addCb(this);
                locationFinder.start();
            }
        }

        // 安排一个后台更新。
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduleAlarm(nextUpdateTime());

        // Registered only once per instance, so repeated start calls do not add duplicate
        // receivers.
        if (receiver == null) {
            receiver = new UpdateReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ACTION_WEATHER_UPDATE));
        }
    }

    /**
     * 请求指定位置的天气。
     */
    private void requestWeather(double lat, double lon) {
        // The language tag joins language and country, so en and US give en-US; units is always
        // metric.
        Call<Weather> call = WeatherApi.service.getWeather(lat, lon, "metric",
                Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        ApiClient.enqueue(call, this);
    }

    @Override
    public void stop() {
        super.stop();

        if (locationFinder != null) {
            locationFinder.stop();
            locationFinder = null;
        }

        alarmManager.cancel(alarmIntent);

        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 取消之前的定时，使用下一个时间点重新开启一个更新定时。
     *
     * @param time 墙上时钟的时间点（毫秒）。
     */
    void scheduleAlarm(long time) {
        alarmManager.cancel(alarmIntent);
        // RTC uses wall-clock time and does not wake the device, so the alarm is delivered when
        // the device is next awake.
        alarmManager.set(AlarmManager.RTC, time, alarmIntent);
    }

    /**
     * 下一次更新的时间点：两小时后，并按当前时间在小时内的位置加上一个偏移。
     *
     * @return 下一次更新的时间点（毫秒）。
     */
    long nextUpdateTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Two hours ahead. An hour of 24 or 25 rolls over into the next day because Calendar is
        // lenient by default.
        int hour = cal.get(Calendar.HOUR_OF_DAY) + 2;
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        long millis = (min * 60 + sec) * 1000 + cal.get(Calendar.MILLISECOND);

        long oneMinute = 1000 * 60L;
        long offsetDivisor = 20;

        // 偏移计算。
        millis /= offsetDivisor;
        // The time already elapsed within the hour is divided by 20 and becomes an offset of at
        // most three minutes past the target hour. For example, 10:40:00.000 gives 2,400,000 ms,
        // which divides to 120,000, so min is 2 and sec is 0, and the alarm is set for 12:02:00.
        min = (int) (millis / oneMinute);
        sec = Math.round(millis / 1000) % 60;
        millis %= 1000;
        cal.set(year, month, day, hour, min, sec);
        return cal.getTimeInMillis() + millis;
    }


    @Override
    public void onApiResponse(
            boolean isFail, int code, String msg, Call<Weather> call, Response<Weather> response) {
        // A null response returns without notifying any listener.
        if (response == null) {
            return;
        }

        // Status 400 and above is only logged, and listeners are not called.
        if (response.code() >= 400) {
            if (response.errorBody() != null) {
                String str;
                try {
                    str = response.errorBody().string();
                } catch (Exception e) {
                    str = e.getMessage();
                }
                LogUtil.d("获取天气出错：" + response.code() + "," + str);
            } else {
                LogUtil.d("获取天气出错: 未知错误。");
            }
        } else {
            for (WeatherListener callback : callbacks) {
                Weather weather = response.body();
                if (weather != null) {
                    WeatherCache.saveWeather(weather);
                }
                // Listeners are called with state 1 even when the body is null.
                callback.onWeatherUpdate(1, "", weather, "");
            }
        }
    }

    /**
     * Requests weather for the fix's coordinates; this also runs for fixes that come after an
     * alarm restarts the provider.
     */
    @Override
    public void onLocationFind(Location location) {
        // 找到位置，请求天气。
        requestWeather(location.getLatitude(), location.getLongitude());
    }

    /**
     * Still requests weather, using coordinates 0, 0. It then replaces the pending two-hour alarm
     * with one due a minute from now, so UpdateReceiver retries location.
     */
    @Override
    public void onLocationTimeout() {
        // 失败，也向服务器申请一次。
        requestWeather(0, 0);
        LogUtil.v("获取位置失败，1分钟后再次请求。");

        // 获取位置失败，1分钟后再次请求。
        scheduleAlarm(System.currentTimeMillis() + 60000L);
    }
}
