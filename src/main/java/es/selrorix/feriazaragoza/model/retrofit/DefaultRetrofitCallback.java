/*
 * Adapts a Retrofit callback to ApiCallback. A non-2xx response becomes a KukkiaHttpApiException
 * carrying the parsed API error and the status code. A transport failure is wrapped in an
 * Exception, and a successful response passes its body on. On every path onComplete is called
 * once, after onSuccess or onError; when no ApiCallback was given nothing is delivered.
 */
package es.selrorix.feriazaragoza.model.retrofit;

import es.selrorix.feriazaragoza.model.exceptions.KukkiaHttpApiException;
import es.selrorix.feriazaragoza.model.retrofit.entities.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DefaultRetrofitCallback<T> implements Callback<ApiResponse<T>> {

    private RetrofitErrorParser mRetrofitErrorParser;
    private ApiCallback<T> mCallback;

    public DefaultRetrofitCallback(RetrofitErrorParser retrofitErrorParser, ApiCallback<T> callback) {
        mRetrofitErrorParser = retrofitErrorParser;
        mCallback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        if (mCallback != null) {

            // On a successful response the body can still be null, for example with a 204 reply,
            // and it is handed to onSuccess as is.
            ApiResponse<T> body = response.body();

            // For a failed status the error body is parsed into Error, logged and delivered; the
            // return keeps onSuccess from also running.
            if (!response.isSuccessful()) {
                KukkiaHttpApiException e = new KukkiaHttpApiException(mRetrofitErrorParser.parseError(response), response.code());
                Timber.e(e, "Unsuccessful response: %s", e.getError());
                mCallback.onError(e);
                mCallback.onComplete();
                return;
            }

            mCallback.onSuccess(body);

            mCallback.onComplete();

        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        // Network and conversion failures end up here; they are logged with the request even when
        // there is no callback to notify.
        Timber.e(t, "Error making the call %s", call.request().toString());
        if (mCallback != null) {
            mCallback.onError(new Exception(t));
            mCallback.onComplete();
        }
    }

}
