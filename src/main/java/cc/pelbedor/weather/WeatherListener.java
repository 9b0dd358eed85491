package cc.pelbedor.weather;

import cc.pelbedor.listener.Callback;

/**
 * Results from WeatherUpdater; state is 0 for a cached result and 1 for a fresh server response.
 */
public interface WeatherListener extends Callback {
    /**
     * 获取天气，注意总是需要判断 state 回调是否正确。
     *
     * @param state 状态码。
     * @param err 错误信息。
     * @param weather 具体的详细天气。
     * @param areaCode 地区号。
     */
    void onWeatherUpdate(int state, String err, Weather weather, String areaCode);
}
