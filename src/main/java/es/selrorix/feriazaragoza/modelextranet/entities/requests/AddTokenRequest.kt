package es.selrorix.feriazaragoza.modelextranet.entities.requests

/**
 * Add token request
 */
data class AddTokenRequest(var token: String)
