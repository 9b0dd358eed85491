/*
 * Adapts Retrofit's callback to ApiClient.ApiCallback, so HTTP replies keep their status code and
 * message, and transport failures become ApiClient's negative codes with a null response.
 */
package cc.pelbedor.net;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ApiCallbackAdapter<T> implements Callback<T> {

    final ApiClient.ApiCallback<T> callback;

    ApiCallbackAdapter(ApiClient.ApiCallback<T> apiCallback) {
        callback = apiCallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful is true only for codes 200 to 299; error statuses still pass the response,
        // so the caller can read its error body.
        if (response.isSuccessful()) {
            callback.onApiResponse(true, response.code(), response.message(), call, response);
        } else {
            callback.onApiResponse(false, response.code(), response.message(), call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        int httpCode;
        String msg;

        if (t instanceof UnknownHostException) {
            httpCode = ApiClient.ERROR_UNKNOWN_HOST;
            msg = String.format("hostname %s can not be resolved.", call.request().url().host());
        } else if(t instanceof SocketTimeoutException){
            httpCode = ApiClient.CODE_TIMEOUT;
            msg = t.getMessage();
        }else{
            httpCode = ApiClient.CODE_OTHER_ERROR;
            msg = t.getMessage();
        }

        // The failed call is still passed, and the callback runs before the stack trace is
        // printed.
        callback.onApiResponse(false, httpCode, msg, call, null);
        t.printStackTrace();
    }
}
