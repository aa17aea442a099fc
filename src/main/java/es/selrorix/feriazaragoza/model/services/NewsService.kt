/*
 * Contract for fetching all News entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.News
import io.reactivex.Observable

interface NewsService {

    fun getAll(): Observable<List<News>>
}
