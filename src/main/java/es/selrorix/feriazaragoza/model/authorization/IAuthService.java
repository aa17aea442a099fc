/*
 * Retrofit declaration of the token POST. The three parameters are sent form-urlencoded as
 * grant_type, client_id and client_secret, and the JSON answer is mapped to AccessToken. The
 * caller chooses between execute() and enqueue().
 */
package es.selrorix.feriazaragoza.model.authorization;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token endpoint of the Kukkia API (relative to its base URL). Built on a Retrofit without call
 * adapter, so it returns plain Calls.
 */
public interface IAuthService {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessToken> requestToken(@Field("grant_type") String grantType,
                                   @Field("client_id") String clientId,
                                   @Field("client_secret") String clientSecret);
}
