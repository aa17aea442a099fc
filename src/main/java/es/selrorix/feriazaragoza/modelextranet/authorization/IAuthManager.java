/*
 * Extends the shared IAuthManager with the extranet's sign-in and sign-out. AuthManager implements
 * it and keeps the token in preferences: getCurrentAccessToken only reads that token, while
 * getValidAccessToken may block to obtain one.
 */
package es.selrorix.feriazaragoza.modelextranet.authorization;

import java.io.IOException;

/**
 * Session of the extranet. Declared in Java so that Kotlin callers can use both
 * isUserSignedIn() and the property forms isUserSignedIn / currentAccessToken.
 */
public interface IAuthManager extends es.selrorix.feriazaragoza.model.authorization.IAuthManager {

    /**
     * Requests a user token; the callback runs on the main thread.
     */
    void signIn(String username, String password, AccessTokenCallback callback);

    /**
     * Drops the stored token, role and push token. The next getValidAccessToken then obtains a
     * guest token.
     */
    void signOut();

    /**
     * True only while a user token is stored, expired or not. A guest token gives false.
     */
    boolean isUserSignedIn();

    /**
     * The stored token, the user's or, while nobody is signed in, the app's client-credentials
     * one; null if none has been obtained yet. Makes no request.
     */
    AccessToken getCurrentAccessToken();

    /**
     * A token that has not expired: the stored one, refreshed or newly requested when needed.
     * Makes a blocking request, so it must not run on the main thread.
     */
    @Override
    AccessToken getValidAccessToken() throws IOException;
}
