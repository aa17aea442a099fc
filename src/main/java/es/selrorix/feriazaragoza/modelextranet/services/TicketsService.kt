package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.modelextranet.entities.UserTicket

import io.reactivex.Observable

/**
 * Tickets API
 */
interface TicketsService {

    /**
     * Get all the possible ticket types
     *
     * @return All the possible ticket types
     */
    fun getAllTickets(): Observable<List<Ticket>>

    /**
     * Get the tickets that are assigned to the authenticated user
     *
     * @return The tickets that are assigned to the authenticated user
     */
    fun getAuthenticatedUserTickets(): Observable<List<UserTicket>>
}
