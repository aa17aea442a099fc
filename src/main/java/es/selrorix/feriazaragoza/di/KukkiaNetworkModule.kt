/*
 * Builds the HTTP stack for the Kukkia API in the same shape as the extranet one. An unauthorized
 * Retrofit serves token calls for the Kukkia auth service. An authorized Retrofit uses a client
 * that adds logging, default headers and the Kukkia OAuth headers. Unlike the extranet, both
 * Retrofits share one base URL from kukkiaApiUrl, so they differ only in client and call adapter.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.interceptors.HttpDefaultHeadersInterceptor
import es.selrorix.feriazaragoza.model.interceptors.HttpOAuthInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val kukkiaNetworkModule = module {

    // A single, so it holds the one Kukkia auth manager resolved from the factory the first time
    // the authorized client is built.
    single<HttpOAuthInterceptor>(name = ModulesNames.KUKKIA_OAUTH_INTERCEPTOR) { HttpOAuthInterceptor(get(name = ModulesNames.KUKKIA_AUTH_MANAGER), "") }
    // For the token endpoint: no call adapter, so its services return plain Calls; no OAuth
    // interceptor.
    single<Retrofit>(name = ModulesNames.KUKKIA_RETROFIT_UNAUTHORIZED) {
        Retrofit.Builder()
                .baseUrl(kukkiaApiUrl())
                .client(get(name = ModulesNames.OKHTTP_UNAUTHORIZED))
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
    single<OkHttpClient>(name = ModulesNames.KUKKIA_OKHTTP_AUTHORIZED) {
        // Same interceptor order, cache, retry and read timeout as the extranet authorized client,
        // but with the Kukkia OAuth interceptor.
        OkHttpClient.Builder()
                .addInterceptor(get() as HttpLoggingInterceptor)
                .addInterceptor(get() as HttpDefaultHeadersInterceptor)
                .addInterceptor(get(name = ModulesNames.KUKKIA_OAUTH_INTERCEPTOR) as HttpOAuthInterceptor)
                .cache(get(name = ModulesNames.CACHE_DEFAULT) as Cache)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }
    // Services on KukkiaApi may return RxJava 2 types. Those on the unauthorized Retrofit return
    // plain Calls.
    single<Retrofit>(name = ModulesNames.KUKKIA_RETROFIT_AUTHORIZED) {
        Retrofit.Builder()
                .baseUrl(kukkiaApiUrl())
                .client(get(name = ModulesNames.KUKKIA_OKHTTP_AUTHORIZED))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
}

/**
 * Base URL of the Kukkia API from the kukkia.api.url system property. Ends in "/" so that the
 * relative endpoint paths resolve under it.
 */
private fun kukkiaApiUrl() = System.getProperty("kukkia.api.url", "https://api.kukkia.example/v1/").trimEnd('/') + "/"
