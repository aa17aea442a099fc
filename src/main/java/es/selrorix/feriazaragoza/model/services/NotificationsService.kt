/*
 * Contract for fetching all Notification entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Notification
import io.reactivex.Observable

interface NotificationsService {

    fun getAll(): Observable<List<Notification>>
}
