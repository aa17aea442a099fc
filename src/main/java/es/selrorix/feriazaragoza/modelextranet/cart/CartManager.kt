/*
 * Keeps cart lines and a separate ticket list in memory; counts and totals are recomputed from the
 * lines on each call.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

import es.selrorix.feriazaragoza.modelextranet.entities.Ticket

class CartManager: ICartManager {

    private val mCartItems: MutableList<CartLine> = mutableListOf()
    private val mTickets: MutableList<Ticket> = mutableListOf()

    override fun getAllLines(): List<CartLine> { return mCartItems }

    /**
     * Sums quantities, not lines; the empty guard is needed because reduce throws on an empty
     * list.
     */
    override fun count(): Int {
        return if (mCartItems.size > 0) mCartItems.map { it.quantity }.reduce { acc, i -> acc + i }
            else 0
    }

    override fun getTotal(): Float {
        return if (mCartItems.size > 0) mCartItems.map { it.totalPrice }.reduce { acc, f -> acc + f }
            else 0f
    }

    override fun addLine(cartLine: CartLine) { mCartItems.add(cartLine) }

    /**
     * Removes the first value-equal line; false when none matches.
     */
    override fun deleteLine(cartLine: CartLine): Boolean { return mCartItems.remove(cartLine) }

    override fun saveTickets(tickets: List<Ticket>) {
        mTickets.clear()
        mTickets.addAll(tickets)
    }

    override fun getTickets(): List<Ticket> { return mTickets }

    /**
     * Empties only lines; saved tickets stay.
     */
    override fun clear() = mCartItems.clear()
}
