/*
 * Base Android application that sets up logging, Koin dependency injection and Realm, in that
 * order, on creation. Subclasses supply the Timber setup. Koin starts with the module list held
 * here, and the Realm setup then resolves its RealmConfigurator from that container, so Koin must
 * already be running. The Gson and ConfigManager accessors also resolve from Koin on each read.
 */
package es.selrorix.feriazaragoza

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.google.gson.Gson
import es.selrorix.feriazaragoza.di.extranetAuthModule
import es.selrorix.feriazaragoza.di.extranetDataModule
import es.selrorix.feriazaragoza.di.extranetNetworkModule
import es.selrorix.feriazaragoza.di.imageModule
import es.selrorix.feriazaragoza.di.kukkiaAuthModule
import es.selrorix.feriazaragoza.di.kukkiaDataModule
import es.selrorix.feriazaragoza.di.kukkiaNetworkModule
import es.selrorix.feriazaragoza.di.managersModule
import es.selrorix.feriazaragoza.di.networkModule
import es.selrorix.feriazaragoza.di.serializationModule
import es.selrorix.feriazaragoza.di.viewModelModule
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.utils.RealmConfigurator
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.startKoin
import org.koin.log.EmptyLogger

abstract class BaseApp : MultiDexApplication() {

	companion object {
		/**
		 * Casts the application context, so it throws ClassCastException when the running
		 * application is not an App.
		 */
		operator fun get(context: Context): App = context.applicationContext as App
	}

	/**
	 * These are all the Koin modules loaded at startup, so any type later fetched through getKoin
	 * must be declared in one of them.
	 */
	private val modules = listOf(serializationModule, managersModule, networkModule, imageModule,
			viewModelModule, kukkiaAuthModule, kukkiaNetworkModule, kukkiaDataModule, extranetNetworkModule,
			extranetAuthModule, extranetDataModule)

	override fun onCreate() {
		super.onCreate()

		// Setup Timber
		this.setupTimber()

		// Setup Koin
		this.setupKoin()

		// Setup Realm
		this.setupRealm()
	}

	/**
	 * Setup timber configuration
	 */
	abstract fun setupTimber()

	/**
	 * Setup koin dependency injection
	 */
	private fun setupKoin() {
		// Start Koin with the modules
		startKoin(this, modules, logger = EmptyLogger())
	}

	/**
	 * Setup realm configuration
	 */
	private fun setupRealm() {
		// Inject realm configurator
		val realmConfigurator = getKoin().get<RealmConfigurator>()

		// Setup realm configuration
		realmConfigurator.setup(12)
	}

	/**
	 * @return [Gson] parser
	 */
	val gson: Gson
		get() = getKoin().get()

	/**
	 * @return [ConfigManager] of the application
	 */
	val configManager: ConfigManager
		get() = getKoin().get()

}
