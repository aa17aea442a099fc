// Stand-in for Koin 1.0's Scope (Koin 1.x is not served on Maven Central): only the type this app names.
package org.koin.core.scope

/** A scope; this app declares no scoped definitions, so requests resolve the same with or without one. */
class Scope
