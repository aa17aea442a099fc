/*
 * Contract for fetching all Brand entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Brand
import io.reactivex.Observable

interface BrandsService {

    fun getAll(): Observable<List<Brand>>
}
