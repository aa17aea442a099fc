// Stand-in for Koin 1.0's KoinContext (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest

/** The container started by startKoin: its definitions and their single instances. */
class KoinContext {
    val instanceRegistry = InstanceRegistry()

    /** The instance of [T]; with a [name], the definition of that name. */
    inline fun <reified T : Any> get(name: String = ""): T = instanceRegistry.resolve(InstanceRequest(name, T::class))
}
