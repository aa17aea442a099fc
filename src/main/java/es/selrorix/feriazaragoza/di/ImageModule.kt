/*
 * Provides one Picasso for the app, loading images through an OkHttp3Downloader over the named
 * Picasso OkHttp client. Both are singles, so every injection shares one memory cache and one
 * client.
 */
package es.selrorix.feriazaragoza.di

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module

val imageModule = module {

    // Images load through the "okhttp_picasso" client, so its interceptors and cache apply to
    // them.
    single<OkHttp3Downloader> { OkHttp3Downloader(get(name = ModulesNames.OKHTTP_PICASSO) as OkHttpClient) }
    single<Picasso> { Picasso.Builder(androidContext()).downloader(get<OkHttp3Downloader>()).build() }

}
