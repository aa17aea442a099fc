/*
 * Request body holding the current password and the new one.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

data class UpdatePasswordRequest(
        var currentPassword: String,
        var newPassword: String) {

}
