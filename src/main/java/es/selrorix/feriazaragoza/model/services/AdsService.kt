/*
 * Contract for fetching the Ads entity as an Observable.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Ads
import io.reactivex.Observable

interface AdsService {

    fun getAll(): Observable<Ads>
}
