// Stand-in for Koin 1.0's module DSL (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.BeanDefinition

/** Receiver of a module { } block: declares definitions of type [T] (optionally named) and resolves others while they run. */
class ModuleDefinition(val koinContext: KoinContext) {
    /** One instance, made on first request. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: () -> T) =
            koinContext.instanceRegistry.declare(BeanDefinition(name, T::class, true, definition))

    /** A new instance on every request. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: () -> T) =
            koinContext.instanceRegistry.declare(BeanDefinition(name, T::class, false, definition))

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)
}
