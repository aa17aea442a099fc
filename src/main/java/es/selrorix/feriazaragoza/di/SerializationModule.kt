/*
 * Registers a single Gson instance with Koin, so components that ask Koin for Gson share one
 * configuration for JSON naming and Date handling.
 */
package es.selrorix.feriazaragoza.di

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import es.selrorix.feriazaragoza.utils.BundleTypeAdapterFactory
import es.selrorix.feriazaragoza.utils.ISODateAdapter
import java.util.Date
import org.koin.dsl.module.module

val serializationModule = module {
    // Serialization
    single {
        // Field names map to lowercase underscore keys, so contactName becomes contact_name; Date
        // values go through ISODateAdapter.
        GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date::class.java, ISODateAdapter())
                .registerTypeAdapter(Date::class.java, ISODateAdapter())
                .registerTypeAdapterFactory(BundleTypeAdapterFactory())
                .create()
    }
}
