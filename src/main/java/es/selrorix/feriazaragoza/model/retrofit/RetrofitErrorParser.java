/*
 * Turns the error body of a failed Retrofit response into the API's Error object. It uses the
 * converter that the given Retrofit instance has registered for ApiErrorResponse.
 */
package es.selrorix.feriazaragoza.model.retrofit;

import es.selrorix.feriazaragoza.model.retrofit.entities.ApiErrorResponse;
import es.selrorix.feriazaragoza.model.retrofit.entities.Error;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitErrorParser {

    private Retrofit mRetrofit;

    public RetrofitErrorParser(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public Error parseError(Response<?> response) {
        // The converter is looked up on each call with no annotations, so it is whichever one
        // Retrofit selects for ApiErrorResponse.
        Converter<ResponseBody, ApiErrorResponse> converter = mRetrofit.responseBodyConverter(ApiErrorResponse.class, new Annotation[0]);
        ApiErrorResponse error;
        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // An unreadable body gives an empty Error with code 0 and null source and detail
            // instead of throwing.
            return new Error();
        }
        // When the body has no error field, this returns null.
        return error.getError();
    }

}
