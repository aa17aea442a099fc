/*
 * Koin module whose factory builds a new SharedContactDataViewModel on every request instead of
 * caching one.
 */
package es.selrorix.feriazaragoza.di

import es.selrorix.feriazaragoza.viewmodels.SharedContactDataViewModel
import org.koin.dsl.module.module

val viewModelModule = module {
    factory { SharedContactDataViewModel() }
}
