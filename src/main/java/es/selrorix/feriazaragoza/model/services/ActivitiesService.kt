/*
 * Contract for fetching all Activity entries as an Observable list.
 */
package es.selrorix.feriazaragoza.model.services

import es.selrorix.feriazaragoza.model.entities.Activity
import io.reactivex.Observable

interface ActivitiesService {

    fun getAll(): Observable<List<Activity>>
}
