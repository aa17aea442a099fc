/*
 * Registers the HTTP stack with Koin. It holds one header interceptor, one logging interceptor
 * that writes through Timber, and two OkHttpClients, each with its own disk cache under the app
 * cache directory. The clients and caches are looked up by their ModulesNames names. Each client
 * resolves its interceptors and cache from this same module with get(), so both clients share the
 * single logging instance. The image client has no header interceptor, so its requests keep
 * OkHttp's own User-Agent.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.interceptors.HttpDefaultHeadersInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module
import timber.log.Timber

val networkModule = module {
    // Uses the platform's default user agent, taken from the http.agent system property.
    single { HttpDefaultHeadersInterceptor(System.getProperty("http.agent")) }
    single {
        // Every log line, whether a header or a body, goes to Timber under the HttpRequest tag at
        // info level.
        val defaultLogger : HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger {
            Timber.tag("HttpRequest").i(it)
        }
        HttpLoggingInterceptor(defaultLogger).apply {
            // BODY level logs the headers and full bodies of every request and response.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    // Picasso
    single(name = ModulesNames.CACHE_PICASSO) { Cache(File(androidContext().cacheDir, "picasso_cache"), Integer.MAX_VALUE.toLong()) }
    // Uses the picasso_cache registered just above, whose size of Integer.MAX_VALUE bytes (about
    // 2.1 GB) is reached long before OkHttp evicts anything by size. Reads may wait up to 60
    // seconds before timing out.
    single(name = ModulesNames.OKHTTP_PICASSO) {
        OkHttpClient.Builder()
                .addInterceptor(get<HttpLoggingInterceptor>())
                .cache(get<Cache>(ModulesNames.CACHE_PICASSO))
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }

    // OkHttp Default
    single(name = ModulesNames.CACHE_DEFAULT) { Cache(File(androidContext().cacheDir, "okhttp_cache"), 10 * 1000 * 1000) }
    // Interceptors run in the order they are added, so the logger sees each request before the
    // default headers are added. The cache holds up to 10,000,000 bytes.
    single(name = ModulesNames.OKHTTP_UNAUTHORIZED) {
        // Unlike the image client, this one sets the User-Agent. The two clients write to separate
        // cache directories, so their cached entries never mix.
        OkHttpClient.Builder()
                .addInterceptor(get<HttpLoggingInterceptor>())
                .addInterceptor(get<HttpDefaultHeadersInterceptor>())
                .cache(get<Cache>(ModulesNames.CACHE_DEFAULT))
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }
}
