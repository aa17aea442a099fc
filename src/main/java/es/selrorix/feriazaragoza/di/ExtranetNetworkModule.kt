/*
 * Builds the HTTP stack for the extranet. An unauthorized Retrofit on the shared unauthorized
 * client serves the token endpoint. An authorized Retrofit uses a client that adds logging,
 * default headers and OAuth headers. The OAuth interceptor gets tokens from the extranet auth
 * manager, which itself uses the unauthorized Retrofit, so token requests never pass through the
 * interceptor that needs them. All four definitions are singles, created on first request.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.interceptors.HttpDefaultHeadersInterceptor
import es.selrorix.feriazaragoza.modelextranet.interceptors.HttpOAuthInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val extranetNetworkModule = module {

    // Being a single, the interceptor resolves its auth manager once, when first built. That
    // manager is a factory that reads contestEditionId at injection, so the interceptor keeps the
    // edition id current at that moment.
    single<HttpOAuthInterceptor>(name = ModulesNames.EXTRANET_OAUTH_INTERCEPTOR) { HttpOAuthInterceptor(get(name = ModulesNames.EXTRANET_AUTH_MANAGER), "") }
    // No call adapter is registered, so services built from this Retrofit must return plain Call
    // types, not RxJava ones. Its client has no OAuth interceptor.
    single<Retrofit>(name = ModulesNames.EXTRANET_RETROFIT_UNAUTHORIZED) {
        // trimEnd plus one "/" leaves exactly one trailing slash: a value ending "auth//" becomes
        // "auth/", and one with none gets one added.
        Retrofit.Builder()
                .baseUrl(System.getProperty("extranet.auth.url", "https://auth.fairgrounds.example").trimEnd('/') + "/")
                .client(get(name = ModulesNames.OKHTTP_UNAUTHORIZED))
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
    // Interceptors run in the order added, so the logger sees each request before the default
    // headers and OAuth headers are attached.
    single<OkHttpClient>(name = ModulesNames.EXTRANET_OKHTTP_AUTHORIZED) {
        OkHttpClient.Builder()
                .addInterceptor(get() as HttpLoggingInterceptor)
                .addInterceptor(get() as HttpDefaultHeadersInterceptor)
                .addInterceptor(get(name = ModulesNames.EXTRANET_OAUTH_INTERCEPTOR) as HttpOAuthInterceptor)
                .cache(get(name = ModulesNames.CACHE_DEFAULT) as Cache)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }
    single<Retrofit>(name = ModulesNames.EXTRANET_RETROFIT_AUTHORIZED) {
        // The base URL (extranet.api.url) must end in "/" so that relative endpoint paths resolve
        // under v1.
        Retrofit.Builder()
                .baseUrl(System.getProperty("extranet.api.url", "https://api.fairgrounds.example/v1/").trimEnd('/') + "/")
                .client(get(name = ModulesNames.EXTRANET_OKHTTP_AUTHORIZED))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
}
