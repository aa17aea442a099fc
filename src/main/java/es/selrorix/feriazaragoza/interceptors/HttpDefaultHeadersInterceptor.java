/*
 * OkHttp interceptor that puts one cleaned User-Agent string, fixed at construction, on each
 * outgoing request.
 */
package es.selrorix.feriazaragoza.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent given to the constructor (the platform's http.agent) on every request.
 */
public class HttpDefaultHeadersInterceptor implements Interceptor {

    private final String mUserAgent;

    /**
     * Example: an agent ending in "Model é" loses the é. A value made only of non-printable
     * characters becomes empty, and intercept then skips it.
     */
    public HttpDefaultHeadersInterceptor(String userAgent) {
        // OkHttp accepts only printable ASCII in header values; device names may hold other
        // characters.
        mUserAgent = userAgent != null ? userAgent.replaceAll("[^\\x20-\\x7e]", "") : null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without an http.agent value OkHttp's own User-Agent is left in place.
        if (mUserAgent != null && !mUserAgent.isEmpty()) {
            // header() replaces any User-Agent already on the request instead of adding a second
            // one. The request is immutable, so a rebuilt copy is passed on.
            request = request.newBuilder().header("User-Agent", mUserAgent).build();
        }
        return chain.proceed(request);
    }
}
