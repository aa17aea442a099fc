/*
 * Request body pairing an id string with a role string.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

class AddContactRequest(val id: String, val role: String) {}
