/*
 * Contract for fetching EntitiesUpdates as an Observable, with no arguments.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates
import io.reactivex.Observable

interface LastEntitiesUpdatesService {

    fun get(): Observable<EntitiesUpdates>
}
