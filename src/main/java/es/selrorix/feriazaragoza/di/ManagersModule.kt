/*
 * Declares a Koin module that registers app-wide managers as singletons, so each is built once and
 * shared by all classes that inject it. Each get() is resolved by the type its constructor
 * parameter expects, so that type must come from a loaded module.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.calendar.CalendarManager
import es.selrorix.feriazaragoza.model.CacheManager
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.cart.CartManager
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager
import es.selrorix.feriazaragoza.role.RoleChecker
import es.selrorix.feriazaragoza.utils.RealmConfigurator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module

/**
 * Module to load Managers
 */
val managersModule = module {
    single { PrefsManager(androidContext(), get()) }
    single { ExtranetPrefsManager(androidContext(), get()) }
    single { CacheManager(get()) }
    single { ConfigManager(get()) }
    single { CalendarManager(androidContext()) }
    single { RoleChecker(androidContext(), get()) }
    // Bound to the interface type, so consumers must request ICartManager, not CartManager.
    single<ICartManager> { CartManager() }
    single { RealmConfigurator(androidContext(), get(), get()) }
}
