/*
 * Extranet form of the shared OAuth interceptor. It only narrows the constructor to the extranet
 * IAuthManager, so the header comes from that session.
 */
package es.selrorix.feriazaragoza.modelextranet.interceptors;

import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;

/**
 * Sets the Authorization header of the extranet on every request passing through the OkHttp
 * chain.
 */
public class HttpOAuthInterceptor extends es.selrorix.feriazaragoza.model.interceptors.HttpOAuthInterceptor {

    public HttpOAuthInterceptor(IAuthManager authManager, String customApiToken) {
        super(authManager, customApiToken);
    }
}
