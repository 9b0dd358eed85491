/*
 * Declares Retrofit endpoints for the theme categories, for one page of themes in a category and
 * for the details of one theme. Every request carries the same ln and area query parameters.
 */
package cc.pelbedor.kview.data;

import cc.pelbedor.kview.data.themes.ThemeCategory;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.net.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ThemeService {
     /**
      * Fields of an interface are implicitly static and final, so this client is created once,
      * when the interface is initialized, and every caller shares it.
      */
     ThemeService api = ApiClient.create(ThemeService.class);

     @GET("theme/list")
     Call<List<ThemeCategory>> getThemes(
             @Query("ln") String lang,
             @Query("area") String country
     );

     @GET("theme/product/wlist")
     Call<List<ThemeItemInfo>> getThemesByCategory(
             @Query("id") String categoryId,
             @Query("num") int pageSize,
             @Query("offset") int offset,
             @Query("ln") String lang,
             @Query("area") String country
     );

     @GET("theme/product/{id}")
     Call<ThemeItemInfo> getThemeDetail(
             @Path("id") String id,
             @Query("ln") String lang,
             @Query("area") String country
     );
}
