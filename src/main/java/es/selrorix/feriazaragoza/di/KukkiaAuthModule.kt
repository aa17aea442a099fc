/*
 * Binds the Kukkia token machinery: a single IAuthService from the unauthorized Kukkia Retrofit,
 * and an IAuthManager factory built on it with the client credentials, which the Kukkia OAuth
 * interceptor resolves by name.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.model.authorization.AuthManager
import es.selrorix.feriazaragoza.model.authorization.IAuthManager
import es.selrorix.feriazaragoza.model.authorization.IAuthService
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import retrofit2.Retrofit

/**
 * Module that provides authentication dependencies for the Kukkia API
 */
val kukkiaAuthModule: Module = module {
    // Token endpoint, on the Retrofit that puts no token in the request header.
    single<IAuthService>(ModulesNames.KUKKIA_AUTH_SERVICE) { get<Retrofit>(ModulesNames.KUKKIA_RETROFIT_UNAUTHORIZED).create(IAuthService::class.java) }

    // The token lives in PrefsManager, so a new manager per injection shares it.
    factory<IAuthManager>(ModulesNames.KUKKIA_AUTH_MANAGER) {
        // The unnamed get() is resolved by its parameter type. Unlike the extranet manager, this
        // one takes no contest edition id.
        AuthManager(get<IAuthService>(ModulesNames.KUKKIA_AUTH_SERVICE), get(), "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
    }
}
