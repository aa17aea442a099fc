// Stand-in for Koin 1.0's Android extensions (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.instance.BeanDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.Module
import org.koin.log.EmptyLogger
import org.koin.standalone.StandAloneContext

/**
 * Starts a new container with [androidContext] (as Context) and the definitions of [modules]; it replaces any container
 * started before (an Application made again, as under Robolectric, starts afresh).
 */
@Suppress("UNUSED_PARAMETER")
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>, logger: EmptyLogger = EmptyLogger()): KoinContext {
    val koin = KoinContext()
    koin.instanceRegistry.declare(BeanDefinition("", Context::class, true) { androidContext })
    val definitions = ModuleDefinition(koin)
    modules.forEach { it.declarations(definitions) }
    StandAloneContext.koinContext = koin
    return koin
}

fun ComponentCallbacks.getKoin(): KoinContext = StandAloneContext.koinContext

inline fun <reified T : Any> ComponentCallbacks.get(name: String = ""): T = getKoin().get(name)

/** Resolved on first use. */
inline fun <reified T : Any> ComponentCallbacks.inject(name: String = ""): Lazy<T> = lazy { get<T>(name) }
