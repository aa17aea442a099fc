/*
 * Fetches and caches a client-credentials token. A stored token that has not expired is returned
 * as is. Otherwise a blocking request asks for a new one, which is stamped with received() and
 * saved to PrefsManager before it is returned. The whole check-fetch-store sequence runs under a
 * static lock, so a second caller waits and then finds the freshly stored token instead of
 * requesting again.
 */
package es.selrorix.feriazaragoza.model.authorization;

import java.io.IOException;

import es.selrorix.feriazaragoza.model.PrefsManager;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Kukkia API access with the app's client credentials. The token is kept under
 * PrefsManager.Keys.KukkiaAccessToken, so every instance (di/ builds one per injection) shares it.
 */
public class AuthManager implements IAuthManager {

    /** Shared by all instances, so concurrent requests fetch a new token only once. */
    private static final Object LOCK = new Object();

    private final IAuthService mAuthService;
    private final PrefsManager mPrefsManager;
    private final String mClientId;
    private final String mClientSecret;

    public AuthManager(IAuthService authService, PrefsManager prefsManager, String clientId, String clientSecret) {
        mAuthService = authService;
        mPrefsManager = prefsManager;
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    @Override
    public AccessToken getValidAccessToken() throws IOException {
        synchronized (LOCK) {
            AccessToken token = mPrefsManager.get(PrefsManager.Keys.KukkiaAccessToken, AccessToken.class, null);
            if (token != null && !token.isExpired()) {
                return token;
            }
            Response<AccessToken> response = mAuthService
                    .requestToken("client_credentials", mClientId, mClientSecret)
                    .execute();
            token = response.body();
            // A failed status or an empty body throws Retrofit's unchecked HttpException, in
            // addition to the declared IOException that execute() can throw on network failure. In
            // both cases the previously stored token stays untouched.
            if (!response.isSuccessful() || token == null) {
                throw new HttpException(response);
            }
            // received() must run before set(). Otherwise the stored copy would carry receivedAt 0
            // and count as expired on the next call.
            token.received();
            mPrefsManager.set(PrefsManager.Keys.KukkiaAccessToken, token);
            return token;
        }
    }
}
