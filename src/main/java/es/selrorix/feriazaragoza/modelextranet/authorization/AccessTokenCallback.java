/*
 * AuthManager.signIn stores the token before it calls onSuccess, so getCurrentAccessToken already
 * returns it inside that call.
 */
package es.selrorix.feriazaragoza.modelextranet.authorization;

/**
 * Result of an asynchronous sign in, delivered on the main thread: onSuccess or onError, then
 * onComplete.
 */
public interface AccessTokenCallback {

    void onSuccess(AccessToken accessToken);

    void onError(Exception exception);

    void onComplete();
}
