/*
 * OkHttp interceptor that sets an Authorization header on each outgoing request before passing it
 * down the chain. A non-empty custom token given at construction wins and is sent as a fixed
 * Bearer value. Otherwise the header comes from the auth manager's current valid access token. Any
 * failure while building the header is logged, and the unmodified request is sent instead.
 */
package es.selrorix.feriazaragoza.model.interceptors;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.authorization.IAuthManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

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
            // The custom token is checked on every call, so the auth manager is consulted only
            // when that token is empty.
            if (!Utils.isEmpty(mCustomApiToken)) {
                // Add custom authorization header
                newRequest = originalRequest.newBuilder()
                        .header("Authorization", String.format("Bearer %s", mCustomApiToken))
                        .build();
            } else {
                // Add the header of a valid access token; if none can be obtained,
                // the request goes on without it.
                newRequest = originalRequest.newBuilder()
                        .header("Authorization", mAuthManager.getValidAccessToken().getAuthorizationHeader())
                        .build();
            }
        } catch (Exception e) {
            newRequest = originalRequest;
            Timber.e(e, "Error adding Authorization header");
        }

        return chain.proceed(newRequest);
    }
}
