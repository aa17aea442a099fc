// Stand-in for Koin 1.0's StandAloneContext (Koin 1.x is not served on Maven Central): holds the started container.
package org.koin.standalone

import org.koin.core.KoinContext

object StandAloneContext {
    private var context: KoinContext? = null

    /** The container of the last startKoin. */
    var koinContext: KoinContext
        get() = context ?: throw IllegalStateException("Koin is not started: call startKoin first")
        set(value) { context = value }
}
