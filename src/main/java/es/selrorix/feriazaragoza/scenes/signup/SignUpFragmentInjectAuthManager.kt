/*
 * Supplies an IAuthManager on demand. Each invoke asks the Koin instance registry, reached through
 * the given ComponentCallbacks, to resolve the IAuthManager matching the stored name, scope and
 * parameters. No instance is kept here.
 */
package es.selrorix.feriazaragoza.scenes.signup

import android.content.ComponentCallbacks
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class SignUpFragmentInjectAuthManager constructor(private val callbacks: ComponentCallbacks, private val name: String, private val scope: Scope, private val parameters: ParameterDefinition)
    : () -> IAuthManager {
    override fun invoke(): IAuthManager {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name,
                IAuthManager::class, scope, parameters))
    }
}
