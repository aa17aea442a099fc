package es.selrorix.feriazaragoza.modelextranet.authorization;

/**
 * OAuth token of the extranet as the token endpoint answers it (token_type, access_token,
 * expires_in in seconds, refresh_token), plus the moment it was received and whether it is the
 * app's own client-credentials token rather than a user's.
 */
public class AccessToken {

    /** Seconds before the real expiry at which the token is already treated as expired. */
    private static final long EXPIRY_MARGIN_SECONDS = 60;

    private String tokenType;
    private String accessToken;
    private long expiresIn;
    private String refreshToken;
    private long receivedAt;
    private boolean guest;

    public String getAuthorizationHeader() {
        return String.format("%s %s", tokenType != null ? tokenType : "Bearer", accessToken);
    }

    String getRefreshToken() {
        return refreshToken;
    }

    boolean isGuest() {
        return guest;
    }

    /**
     * Marks the token as received now; guest is true for a client-credentials token.
     */
    void received(boolean guest) {
        this.receivedAt = System.currentTimeMillis();
        this.guest = guest;
    }

    boolean isExpired() {
        return System.currentTimeMillis() >= receivedAt + (expiresIn - EXPIRY_MARGIN_SECONDS) * 1000;
    }
}
