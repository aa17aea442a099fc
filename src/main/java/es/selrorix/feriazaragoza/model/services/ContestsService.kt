/*
 * Contract for fetching a Contest as an Observable, with no arguments.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Contest
import io.reactivex.Observable

interface ContestsService {

    fun get(): Observable<Contest>
}
