/*
 * Wraps one role name for a user.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

data class UserRole(
    var role: String
)
