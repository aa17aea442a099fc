/*
 * Fetches the stands of the configured contest edition and emits each response's data list.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Stand
import es.selrorix.feriazaragoza.model.services.StandsService

import io.reactivex.Observable

class RetrofitStandsService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : StandsService {

    override fun getAll(): Observable<List<Stand>> {
        // The edition id is bound when getAll() runs, and map passes errors from the API
        // Observable on to subscribers.
        return api.getAllStandsByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
