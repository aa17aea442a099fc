package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.entities.Order
import es.selrorix.feriazaragoza.modelextranet.entities.PreOrder

import io.reactivex.Observable

/**
 * Orders API
 */
interface OrdersService {

    /**
     * Creates a pre-order
     * @param email The user email
     * @param cartLines The lines of the cart
     */
    fun createPreOrder(email: String, cartLines: List<CartLine>): Observable<PreOrder>

    /**
     * Get the resume of the current order
     */
    fun getResume(transaction: String): Observable<Order>

}
