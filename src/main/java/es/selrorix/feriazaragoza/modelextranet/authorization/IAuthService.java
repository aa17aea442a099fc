package es.selrorix.feriazaragoza.modelextranet.authorization;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token endpoint of the extranet OAuth server. Built on the Retrofit without call adapter, so it
 * returns plain Calls. Null fields are left out of the form.
 */
public interface IAuthService {

    /**
     * @param grantType "password" (with username and password), "refresh_token" (with
     *                  refreshToken) or "client_credentials"
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessToken> requestToken(@Field("grant_type") String grantType,
                                   @Field("username") String username,
                                   @Field("password") String password,
                                   @Field("refresh_token") String refreshToken,
                                   @Field("client_id") String clientId,
                                   @Field("client_secret") String clientSecret);
}
