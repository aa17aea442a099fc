// Stand-in for Koin 1.0's instance registry (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.core.instance

import kotlin.reflect.KClass

/** One definition: its name ("" when unnamed), its declared type, and how instances are made. */
class BeanDefinition(val name: String, val clazz: KClass<*>, val single: Boolean, val create: () -> Any) {
    internal var instance: Any? = null
    override fun toString() = "${if (single) "single" else "factory"} ${clazz.java.name}" + if (name.isEmpty()) "" else " named '$name'"
}

/**
 * Holds the definitions and resolves requests, as Koin 1.0 did: by name when a name is given (the definition's type must
 * fit the requested one), else by exact declared type, the unnamed definition first, else the only definition of that
 * type even when it has a name. Singles are made on first request and kept; factories make a new instance each time.
 */
class InstanceRegistry {
    private val definitions = mutableListOf<BeanDefinition>()

    fun declare(definition: BeanDefinition) = synchronized(this) { definitions.add(definition) }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T = synchronized(this) { create(request) as T }

    private fun create(request: InstanceRequest): Any {
        val type = request.clazz.java
        val found = if (request.name.isNotEmpty()) definitions.filter { it.name == request.name }
                    else definitions.filter { it.clazz.java == type }.let { all -> all.filter { it.name.isEmpty() }.ifEmpty { all } }
        val what = type.name + if (request.name.isEmpty()) "" else " named '${request.name}'"
        val definition = when (found.size) {
            0 -> throw IllegalStateException("No definition found for $what")
            1 -> found[0]
            else -> throw IllegalStateException("Multiple definitions found for $what: $found")
        }
        if (!type.isAssignableFrom(definition.clazz.java))
            throw IllegalStateException("Definition $definition does not give a $what")
        if (!definition.single) return definition.create()
        return definition.instance ?: definition.create().also { definition.instance = it }
    }
}
