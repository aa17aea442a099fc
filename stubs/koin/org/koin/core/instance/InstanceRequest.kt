// Stand-in for Koin 1.0's InstanceRequest (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.core.instance

import kotlin.reflect.KClass
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

/** What to resolve: a definition name ("" for by type) and a type. Scope and parameters are carried but unused (no definition here takes either). */
class InstanceRequest(val name: String, val clazz: KClass<*>, val scope: Scope? = null, val parameters: ParameterDefinition = { ParameterList() })
