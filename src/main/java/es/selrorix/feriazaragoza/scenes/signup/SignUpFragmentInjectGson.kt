/*
 * Supplies a Gson instance on demand. Each invoke asks the Koin instance registry, reached through
 * the ComponentCallbacks, to resolve Gson for the stored name, scope and parameters. No result is
 * cached here.
 */
package es.selrorix.feriazaragoza.scenes.signup

import android.content.ComponentCallbacks
import com.google.gson.Gson
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class SignUpFragmentInjectGson constructor(private val callbacks: ComponentCallbacks, private val name: String, private val scope: Scope, private val parameters: ParameterDefinition)
    : () -> Gson {
    override fun invoke(): Gson {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name,
                Gson::class, scope, parameters))
    }
}
