// Stand-in for Koin 1.0's Java API (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.java.standalone

import org.koin.core.instance.InstanceRequest
import org.koin.standalone.StandAloneContext

object KoinJavaComponent {
    /** The instance of [clazz] (with a [name], the definition of that name), resolved on first use. */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> inject(clazz: Class<T>, name: String = ""): Lazy<T> =
            lazy { StandAloneContext.koinContext.instanceRegistry.resolve<T>(InstanceRequest(name, clazz.kotlin)) }
}
