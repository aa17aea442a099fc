/*
 * Contract for fetching a ContestEdition as an Observable, with no arguments.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.ContestEdition
import io.reactivex.Observable

interface ContestEditionsService {

    fun get(): Observable<ContestEdition>
}
