/*
 * Retrofit interface that fetches guide items for the device's language, region, brand, model, OS
 * label and version, SDK level and app version.
 */
package cc.pelbedor.permission;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SettingsApi {
    /**
     * Interface fields are static, so one client proxy is made when the interface initializes.
     */
    SettingsApi api = cc.pelbedor.net.ApiClient.create(SettingsApi.class);

    @GET("cloudadapter/ca") Call<PermissionItem[]> getItems(
            @Query(value = "ln") String language, @Query(value = "area") String country,
            @Query(value = "Brand") String brand, @Query(value = "Model") String model,
            @Query(value = "Os") String os, @Query(value = "OsVersion") String osVersion,
            @Query(value = "SdkCode") String sdkCode,
            @Query(value = "AppVersion") String appVersion);
}
