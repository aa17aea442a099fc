/*
 * Holds string names in two parallel groups of six that share suffixes and differ only by their
 * kukkia or extranet prefix. Unprefixed entries follow for an unauthorized OkHttp client, a
 * Picasso OkHttp client and two caches.
 */
package es.selrorix.feriazaragoza.di

/**
 * Value to contain all the modules names
 */
object ModulesNames {

    /**
     * As const val, each value is a compile-time constant usable in annotation arguments. All
     * values here are distinct, so no two names collide.
     */
    const val KUKKIA_AUTH_SERVICE =  "kukkia_auth_service"
    const val KUKKIA_AUTH_MANAGER =  "kukkia_auth_manager"
    const val KUKKIA_OKHTTP_AUTHORIZED =  "kukkia_okhttp_authorized"
    const val KUKKIA_RETROFIT_UNAUTHORIZED =  "kukkia_retrofit_unauthorized"
    const val KUKKIA_RETROFIT_AUTHORIZED =  "kukkia_retrofit_authorized"
    const val KUKKIA_OAUTH_INTERCEPTOR =  "kukkia_oauth_interceptor"

    const val EXTRANET_AUTH_SERVICE =  "extranet_auth_service"
    const val EXTRANET_AUTH_MANAGER =  "extranet_auth_manager"
    const val EXTRANET_OKHTTP_AUTHORIZED =  "extranet_okhttp_authorized"
    const val EXTRANET_RETROFIT_UNAUTHORIZED =  "extranet_retrofit_unauthorized"
    const val EXTRANET_RETROFIT_AUTHORIZED =  "extranet_retrofit_authorized"
    const val EXTRANET_OAUTH_INTERCEPTOR =  "extranet_oauth_interceptor"

    /**
     * Belongs to neither prefix group, unlike the authorized clients above.
     */
    const val OKHTTP_UNAUTHORIZED =  "okhttp_unauthorized"

    const val OKHTTP_PICASSO =  "okhttp_picasso"
    const val CACHE_PICASSO =  "cache_picasso"
    const val CACHE_DEFAULT =  "cache_default"
}
