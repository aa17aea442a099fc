/*
 * Extends the shared token type with a refresh token and a guest flag. received(boolean) runs the
 * base received() and then records the flag; AuthManager.store calls it before saving.
 */
package es.selrorix.feriazaragoza.modelextranet.authorization;

/**
 * OAuth token of the extranet as the token endpoint answers it (token_type, access_token,
 * expires_in in seconds, as the Kukkia one, and refresh_token), and whether it is the app's own
 * client-credentials token rather than a user's.
 */
public class AccessToken extends es.selrorix.feriazaragoza.model.authorization.AccessToken {

    private String refreshToken;
    private boolean guest;

    /**
     * Package-private, so only code in this package, such as AuthManager, reads these values.
     */
    String getRefreshToken() {
        return refreshToken;
    }

    boolean isGuest() {
        return guest;
    }

    void received(boolean guest) {
        received();
        this.guest = guest;
    }
}
