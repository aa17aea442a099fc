/*
 * Adapts KukkiaApi to ActivitiesService by fetching the activity list of the configured contest
 * edition and returning only the ApiResponse data.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Activity
import es.selrorix.feriazaragoza.model.services.ActivitiesService

import io.reactivex.Observable

internal class RetrofitActivitiesService(private val api: KukkiaApi,
                                         private val configManager: ConfigManager): ActivitiesService {
    override fun getAll(): Observable<List<Activity>> {
        // The edition id is read from configManager on each call, not at construction.
        return api.getAllActivitiesByContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
