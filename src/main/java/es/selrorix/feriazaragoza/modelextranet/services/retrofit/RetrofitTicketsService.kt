/*
 * Implements TicketsService by reading two lists from ExtranetApi, all tickets and the
 * authenticated user's tickets. Each list is unwrapped from the data field of its response
 * wrapper.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.modelextranet.entities.UserTicket
import es.selrorix.feriazaragoza.modelextranet.services.TicketsService
import io.reactivex.Observable

class RetrofitTicketsService internal constructor(
    private val api: ExtranetApi
) : TicketsService {

    override fun getAllTickets(): Observable<List<Ticket>> = api.getAllTickets().map { it.data }

    override fun getAuthenticatedUserTickets(): Observable<List<UserTicket>> = api.getAuthenticatedUserTickets().map { it.data }
}
