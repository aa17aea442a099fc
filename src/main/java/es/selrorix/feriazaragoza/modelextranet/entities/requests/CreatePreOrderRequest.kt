/*
 * Pre-order request body holding an email and the cart tickets.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

data class CreatePreOrderRequest(val email: String, var tickets: List<CartTicket>) {

}
