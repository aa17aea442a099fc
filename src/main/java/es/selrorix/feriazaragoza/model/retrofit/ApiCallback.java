package es.selrorix.feriazaragoza.model.retrofit;

import es.selrorix.feriazaragoza.model.retrofit.entities.ApiResponse;

/**
 * DefaultRetrofitCallback calls onComplete after onSuccess or onError, failures included.
 */
public interface ApiCallback<T> {

    void onSuccess(ApiResponse<T> response);
    void onError(Exception e);
    void onComplete();

}
