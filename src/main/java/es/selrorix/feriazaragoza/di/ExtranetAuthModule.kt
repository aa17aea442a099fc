package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.modelextranet.authorization.AuthManager
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthService

import org.koin.dsl.module.Module
import org.koin.dsl.module.module

import retrofit2.Retrofit

/**
 * Module that provides authentication dependencies for the extranet
 */
val extranetAuthModule: Module = module {
	/**
	 * [IAuthService]. Used to manipulate the services in the extranet that need authorization.
	 * This service can be used from the login screen because it will not put the token in the
	 * request header.
	 */
	single<IAuthService>(ModulesNames.EXTRANET_AUTH_SERVICE) { get<Retrofit>(ModulesNames.EXTRANET_RETROFIT_UNAUTHORIZED).create(IAuthService::class.java) }

	/**
	 * [IAuthManager]. Used to get authorization and refresh tokens for the extranet.
	 * It is built on the unauthorized [IAuthService], so it can be used from the login screen.
	 */
	factory<IAuthManager>(ModulesNames.EXTRANET_AUTH_MANAGER) {
		// A new manager is built on every injection, so contestEditionId is read from
		// ConfigManager at that moment. All managers share the single unauthorized service, and
		// the unnamed get() is resolved by type alone.
		AuthManager(get<IAuthService>(ModulesNames.EXTRANET_AUTH_SERVICE), get(), "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", get<ConfigManager>().contestEditionId)
	}
}
