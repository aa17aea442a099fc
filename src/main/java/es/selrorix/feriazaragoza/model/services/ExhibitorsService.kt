/*
 * Contract for fetching all Exhibitor entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Exhibitor
import io.reactivex.Observable

interface ExhibitorsService {

    fun getAll(): Observable<List<Exhibitor>>
}
