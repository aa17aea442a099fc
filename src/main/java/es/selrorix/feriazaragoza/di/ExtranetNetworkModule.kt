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

    single<HttpOAuthInterceptor>(name = "extranet_oauth_interceptor") { HttpOAuthInterceptor(get(name="extranet_auth_manager"), "") }
    // No call adapter is registered, so services built from this Retrofit must return plain Call
    // types, not RxJava ones. Its client has no OAuth interceptor.
    single<Retrofit>(name = "extranet_retrofit_unauthorized") {
        Retrofit.Builder()
                .baseUrl(System.getProperty("extranet.auth.url", "https://auth.fairgrounds.example").trimEnd('/') + "/")
                .client(get(name="okhttp_unauthorized"))
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
    // Interceptors run in the order added, so the logger sees each request before the default
    // headers and OAuth headers are attached.
    single<OkHttpClient>(name = "extranet_okhttp_authorized") {
        OkHttpClient.Builder()
                .addInterceptor(get() as HttpLoggingInterceptor)
                .addInterceptor(get() as HttpDefaultHeadersInterceptor)
                .addInterceptor(get(name="extranet_oauth_interceptor") as HttpOAuthInterceptor)
                .cache(get(name="cache_default") as Cache)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }
    single<Retrofit>(name = "extranet_retrofit_authorized") {
        // The base URL (extranet.api.url) must end in "/" so that relative endpoint paths resolve
        // under v1.
        Retrofit.Builder()
                .baseUrl(System.getProperty("extranet.api.url", "https://api.fairgrounds.example/v1/").trimEnd('/') + "/")
                .client(get(name="extranet_okhttp_authorized"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
    }
}
