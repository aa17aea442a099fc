// Stand-in for Koin 1.0's definition parameters (Koin 1.x is not served on Maven Central): only the types this app names.
package org.koin.core.parameter

/** Parameters handed to a definition; the definitions of this app take none. */
class ParameterList

typealias ParameterDefinition = () -> ParameterList
