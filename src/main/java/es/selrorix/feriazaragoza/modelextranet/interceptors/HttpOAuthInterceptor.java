package es.selrorix.feriazaragoza.modelextranet.interceptors;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Sets the Authorization header of the extranet on every request passing through the OkHttp
 * chain.
 */
public class HttpOAuthInterceptor implements Interceptor {

    private IAuthManager mAuthManager;
    private String mCustomApiToken;

    public HttpOAuthInterceptor(IAuthManager authManager, String customApiToken) {
        mAuthManager = authManager;
        mCustomApiToken = customApiToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        Request newRequest;

        try {
            // A non-empty custom token always wins over the auth manager's token.
            if (!Utils.isEmpty(mCustomApiToken)) {
                newRequest = originalRequest.newBuilder()
                        .header("Authorization", String.format("Bearer %s", mCustomApiToken))
                        .build();
            } else {
                // The user's token, or the app's one while nobody is signed in.
                newRequest = originalRequest.newBuilder()
                        .header("Authorization", mAuthManager.getValidAccessToken().getAuthorizationHeader())
                        .build();
            }
        } catch (Exception e) {
            // Without a token the request goes on unchanged instead of failing here.
            newRequest = originalRequest;
            Timber.e(e, "Error adding Authorization header");
        }

        return chain.proceed(newRequest);
    }
}
