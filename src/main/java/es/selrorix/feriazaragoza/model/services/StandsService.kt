/*
 * Contract for fetching all Stand entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Stand
import io.reactivex.Observable

interface StandsService {

    fun getAll(): Observable<List<Stand>>
}
