/*
 * Holds a role check outcome; role and message default to null.
 */
package es.selrorix.feriazaragoza.role

data class RoleRestrictionResult(
    val hasRequiredRole: Boolean,
    val requiredRole: String? = null,
    val errorMessage: String? = null
)
