/*
 * Retrofit endpoint for a weather query by coordinates, with units and language passed as query
 * parameters; the single service instance is created once through ApiClient.
 */
package cc.pelbedor.weather;

import cc.pelbedor.net.ApiClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    WeatherApi service = ApiClient.create(WeatherApi.class);

    @GET("weather/query")
    Call<Weather> getWeather(
            @Query("lat") double lat, @Query("lon") double lon,
            @Query("units") String units, @Query("lang") String lang);
}
