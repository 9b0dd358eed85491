/*
 * Builds one shared Retrofit instance on a cached OkHttpClient and routes every result to an
 * ApiCallback on the Android main thread. Callers build a service with create, get a Call from it
 * and pass that Call to enqueue, which checks connectivity first. setApi swaps the shared instance
 * for one with a new base URL, and the last two helpers map status codes and read raw bodies.
 */
package cc.pelbedor.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.xutils.x;

import cc.pelbedor.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p/>
 * Retrofit 辅助类
 */
public class ApiClient {


    /**
     * These codes are negative, which keeps them apart from real HTTP status codes.
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = -1;
    public static final int ERROR_UNKNOWN_HOST = -2;

    public static final int CODE_NOT_FOUND = -404;
    public static final int CODE_BAD_REQUEST = -400;
    public static final int CODE_FORBIDDEN = -403;
    public static final int CODE_TIMEOUT = -408;
    public static final int CODE_OTHER_ERROR = -405;
    public static final int CODE_SERVER_ERROR = -500;

    public interface ApiCallback<T> {
        /**
         * API请求回调
         *
         * @param success  请求是否成功
         * @param httpCode http请求状态码
         * @param msg      错误信息
         * @param response 请求返回
         */
        void onApiResponse(boolean success,
                           int httpCode,
                           String msg,
                           Call<T> call,
                           Response<T> response);
    }


    private static String baseUrl = "http://api.app.example/v3/";

    /**
     * Built during class loading, so x.app() must already return the application; the cache holds
     * up to 1024*1024*20 = 20971520 bytes, and each timeout is 8 seconds.
     */
    private final static OkHttpClient httpClient = new OkHttpClient.Builder()
            .cache(new Cache(new File(x.app().getApplicationContext().getCacheDir().getAbsolutePath(),
                    "HttpCache"), 1024 * 1024 * 20))
            .readTimeout(8, TimeUnit.SECONDS)
            .connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build();

    private static Retrofit retrofit = new Retrofit.Builder()
            .client(httpClient)
            .baseUrl(baseUrl)
            .callbackExecutor(new Executor() {
                private final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            })
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static void setApi(String api) {
        baseUrl = api;
        // Services created earlier keep the old instance, and Retrofit rejects a base URL that
        // does not end in a slash.
        retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static <T> void enqueue(Call<T> call, final ApiCallback<T> callback) {
        // Offline, the callback fires at once on the calling thread, with an empty message and a
        // null call and response.
        if (!NetworkUtils.getNetworkState(x.app()).connected()) {
            callback.onApiResponse(false, ERROR_NETWORK_UNAVAILABLE, "", null, null);
        } else {
            call.enqueue(new ApiCallbackAdapter<>(callback));
        }
    }

    /**
     * For example, 401 maps to CODE_FORBIDDEN, 405 to CODE_OTHER_ERROR and 503 to
     * CODE_SERVER_ERROR; anything outside 400 to 509, such as 200 or 510, is returned unchanged.
     */
    public static int parserHttpStatusCode(int code) {
        if (code == 400) {
            return CODE_BAD_REQUEST;
        } else if (code > 400 && code < 404) {
            return CODE_FORBIDDEN;
        } else if (code == 404) {
            return CODE_NOT_FOUND;
        } else if ((code > 404 && code < 408) || (code > 408 && code < 500)) {
            return CODE_OTHER_ERROR;
        } else if (code == 408) {
            return CODE_TIMEOUT;
        } else if (code >= 500 && code < 510) {
            return CODE_SERVER_ERROR;
        } else {
            return code;
        }

    }

    public static <T> String rawBody(Response<T> response) {
        String body = null;
        try {
            // A null response gives the text "null", and a read failure gives the exception's
            // message instead of a body.
            body = response == null ? "null" : response.raw().body().string();
        } catch (Exception e) {
            body = e.getMessage();
        }
        return body;
    }

}
