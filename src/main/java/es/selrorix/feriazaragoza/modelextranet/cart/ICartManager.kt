/*
 * Declares a cart contract where lines are added, listed, counted, totalled and deleted, and
 * ticket lists are saved and read separately.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

import es.selrorix.feriazaragoza.modelextranet.entities.Ticket

interface ICartManager {
	fun addLine(cartLine: CartLine)
	fun getAllLines(): List<CartLine>
	fun getTickets(): List<Ticket>
	fun getTotal(): Float
	fun count(): Int
	fun deleteLine(cartLine: CartLine): Boolean
	fun saveTickets(tickets: List<Ticket>)
	fun clear()
}
