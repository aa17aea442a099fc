/*
 * Implements OrdersService over ExtranetApi: it turns cart lines into a pre-order request and
 * fetches an order summary by transaction, and both emit the response's data field.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.entities.Order
import es.selrorix.feriazaragoza.modelextranet.entities.PreOrder
import es.selrorix.feriazaragoza.modelextranet.entities.requests.CartTicket
import es.selrorix.feriazaragoza.modelextranet.entities.requests.CreatePreOrderRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.DynamicFieldValue
import es.selrorix.feriazaragoza.modelextranet.services.OrdersService
import io.reactivex.Observable

class RetrofitOrdersService internal constructor(
    private val api: ExtranetApi
) : OrdersService {

    /**
     * An empty cartLines list still sends a request, with an empty ticket list.
     */
    override fun createPreOrder(email: String, cartLines: List<CartLine>): Observable<PreOrder> =
        api.createPreOrder(
            CreatePreOrderRequest(
                email,
                cartLines.map {
                    // Each CartLine becomes one CartTicket. A missing dynamic field becomes null
                    // instead of a DynamicFieldValue, and a form line is sent as a one-element
                    // list when present, otherwise as null.
                    CartTicket(
                        it.id,
                        it.quantity,
                        it.dynamicFieldCartLine?.let { fieldCartLine ->
                            DynamicFieldValue(
                                fieldCartLine.id, fieldCartLine.value
                            )
                        },
                        it.formCartLine?.let { listOf(it) })
                })).map { it.data }

    override fun getResume(transaction: String): Observable<Order> =
        api.getResume(transaction).map { it.data }

}
