/*
 * Obtains, stores and renews extranet OAuth tokens. signIn runs the password grant asynchronously
 * and stores the user token it gets back. getValidAccessToken runs off the main thread and returns
 * the stored token while it has not expired. Otherwise it requests a client-credentials token for
 * a guest or refreshes the user's token, all under one static lock. Every token passes through
 * store, which marks it as guest or user before saving it. signOut clears the token, the role and
 * the push token under the same lock.
 */
package es.selrorix.feriazaragoza.modelextranet.authorization;

import java.io.IOException;

import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Extranet session kept under ExtranetPrefsManager.Keys.ExtranetAccessToken, so that every
 * instance (di/ builds one per injection) sees the same token. While nobody is signed in, the
 * stored token is the app's client-credentials one, used for guest checkout.
 */
public class AuthManager implements IAuthManager {

    /** Shared by all instances, so concurrent requests refresh the stored token only once. */
    private static final Object LOCK = new Object();

    private final IAuthService mAuthService;
    private final ExtranetPrefsManager mPrefsManager;
    /**
     * The client id and secret are sent with every grant, refresh included.
     */
    private final String mClientId;
    private final String mClientSecret;

    /**
     * @param contestEditionId accepted as di/ passes it; the token endpoint takes no edition,
     *                         and a change of edition signs the user out elsewhere
     */
    public AuthManager(IAuthService authService, ExtranetPrefsManager prefsManager,
                       String clientId, String clientSecret, int contestEditionId) {
        mAuthService = authService;
        mPrefsManager = prefsManager;
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    @Override
    public void signIn(String username, String password, final AccessTokenCallback callback) {
        // Password grant with no refresh token. A successful answer replaces whatever token was
        // stored, whether guest or user.
        mAuthService.requestToken("password", username, password, null, mClientId, mClientSecret)
                .enqueue(new Callback<AccessToken>() {
                    @Override
                    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                        AccessToken token = response.body();
                        // A 2xx answer with an empty body counts as an error too. HttpException
                        // wraps the response, so the caller can read its status code.
                        if (response.isSuccessful() && token != null) {
                            store(token, false);
                            callback.onSuccess(token);
                        } else {
                            callback.onError(new HttpException(response));
                        }
                        // onComplete runs on both branches, after the outcome.
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(Call<AccessToken> call, Throwable t) {
                        // A Throwable that is not an Exception, such as an Error, is wrapped,
                        // because the callback takes only Exception.
                        callback.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                        callback.onComplete();
                    }
                });
    }

    @Override
    public void signOut() {
        // This takes the same lock as getValidAccessToken, so a sign-out waits for a refresh that
        // is already running and then removes its result.
        synchronized (LOCK) {
            mPrefsManager.remove(ExtranetPrefsManager.Keys.ExtranetAccessToken);
            mPrefsManager.remove(ExtranetPrefsManager.Keys.ExtranetUserRole);
            // The push token was uploaded for this user; the next one to sign in uploads it again.
            mPrefsManager.remove(ExtranetPrefsManager.Keys.ExtranetLocalFcmToken);
        }
    }

    @Override
    public boolean isUserSignedIn() {
        AccessToken token = getCurrentAccessToken();
        // A guest token is stored while nobody is signed in, so only a non-guest token counts.
        // Expiry is not checked: an expired user token still counts until a refresh is turned
        // down.
        return token != null && !token.isGuest();
    }

    @Override
    public AccessToken getCurrentAccessToken() {
        // Reads the preference on every call and caches nothing in a field, so each instance sees
        // the latest write. Returns null when nothing is stored.
        return mPrefsManager.get(ExtranetPrefsManager.Keys.ExtranetAccessToken, AccessToken.class, null);
    }

    @Override
    public AccessToken getValidAccessToken() throws IOException {
        // The check and the request run under one lock. A second thread waiting here finds the
        // fresh token when its turn comes and returns it without another request.
        synchronized (LOCK) {
            AccessToken token = getCurrentAccessToken();
            if (token != null && !token.isExpired()) {
                return token;
            }
            // A guest token is renewed by asking for a new client-credentials token, never by
            // refreshing.
            if (token == null || token.isGuest()) {
                return request("client_credentials", null, true);
            }
            try {
                // The refreshed token is stored with guest set to false, so the user stays signed
                // in.
                return request("refresh_token", token.getRefreshToken(), false);
            } catch (HttpException e) {
                // The server turned the refresh token down (400 invalid_grant, 401): the session
                // is over. Other errors keep it for the next try.
                if (e.code() == 400 || e.code() == 401) {
                    // LOCK is already held here. Java monitors are reentrant, so the synchronized
                    // block inside signOut does not block.
                    signOut();
                }
                // The exception is rethrown in every case, so the caller sees the failure even
                // after a sign-out.
                throw e;
            }
        }
    }

    /**
     * Runs a token request synchronously and stores the answer.
     *
     * @throws HttpException if the server answers with an error status
     */
    private AccessToken request(String grantType, String refreshToken, boolean guest) throws IOException {
        // execute() blocks the calling thread. Only the grant type and the refresh token vary;
        // username and password are always null here.
        Response<AccessToken> response = mAuthService
                .requestToken(grantType, null, null, refreshToken, mClientId, mClientSecret)
                .execute();
        AccessToken token = response.body();
        if (!response.isSuccessful() || token == null) {
            // As in signIn, an error status or an empty body raises HttpException, and nothing is
            // stored.
            throw new HttpException(response);
        }
        store(token, guest);
        return token;
    }

    private void store(AccessToken token, boolean guest) {
        // received must run before set, so the stored copy carries the guest flag and whatever the
        // base received() records.
        token.received(guest);
        mPrefsManager.set(ExtranetPrefsManager.Keys.ExtranetAccessToken, token);
    }
}
