/*
 * Supplies a ConfigManager on demand. Every invoke resolves it again from the Koin instance
 * registry of the given ComponentCallbacks, keyed by the stored name, scope and parameters.
 * Nothing is held between calls.
 */
package es.selrorix.feriazaragoza.scenes.signup

import android.content.ComponentCallbacks
import es.selrorix.feriazaragoza.model.ConfigManager
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class SignUpFragmentInjectConfigManager constructor(private val callbacks: ComponentCallbacks, private val name: String, private val scope: Scope, private val parameters: ParameterDefinition)
    : () -> ConfigManager {
    override fun invoke(): ConfigManager {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name,
                ConfigManager::class, scope, parameters))
    }
}
