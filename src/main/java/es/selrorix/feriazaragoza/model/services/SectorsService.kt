/*
 * Contract for fetching all Sector entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Sector
import io.reactivex.Observable

interface SectorsService {

    fun getAll(): Observable<List<Sector>>
}
