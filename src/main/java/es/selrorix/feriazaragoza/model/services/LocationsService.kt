/*
 * Contract for fetching all Location entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Location
import io.reactivex.Observable

interface LocationsService {

    fun getAll(): Observable<List<Location>>
}
