/*
 * Gson-filled token whose expiry is judged against the local clock, so received() must be called
 * on arrival before isExpired() means anything.
 */
package es.selrorix.feriazaragoza.model.authorization;

/**
 * OAuth token of the Kukkia API as its token endpoint answers it (token_type, access_token,
 * expires_in in seconds), plus the moment it was received.
 */
public class AccessToken {

    /** Seconds before the real expiry at which the token is already treated as expired. */
    private static final long EXPIRY_MARGIN_SECONDS = 60;

    private String tokenType;
    private String accessToken;
    private long expiresIn;
    private long receivedAt;

    public String getAuthorizationHeader() {
        return String.format("%s %s", tokenType != null ? tokenType : "Bearer", accessToken);
    }

    public void received() {
        this.receivedAt = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // Example: expiresIn 3600 received at time t expires at t + 3,540,000 ms. If received()
        // never ran, receivedAt 0 makes the token count as expired at once.
        return System.currentTimeMillis() >= receivedAt + (expiresIn - EXPIRY_MARGIN_SECONDS) * 1000;
    }
}
