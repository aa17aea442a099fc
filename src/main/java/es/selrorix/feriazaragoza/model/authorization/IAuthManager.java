package es.selrorix.feriazaragoza.model.authorization;

import java.io.IOException;

/**
 * Gives the token for the Kukkia API.
 */
public interface IAuthManager {

    /**
     * A token that has not expired, requested anew when needed. Makes a blocking request, so it
     * must not run on the main thread.
     */
    AccessToken getValidAccessToken() throws IOException;
}
