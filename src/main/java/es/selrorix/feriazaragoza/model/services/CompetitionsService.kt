/*
 * Contract for fetching competitions grouped into one CompetitionsGroup, returned as an
 * Observable.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup
import io.reactivex.Observable

interface CompetitionsService {

    fun getAll(): Observable<CompetitionsGroup>
}
