/*
 * Loads the locations of the configured contest edition from the API and emits each response's
 * data list instead of the wrapper.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Location
import es.selrorix.feriazaragoza.model.services.LocationsService

import io.reactivex.Observable

class RetrofitLocationsService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : LocationsService {

    override fun getAll(): Observable<List<Location>> {
        // The edition id is read from ConfigManager when getAll() is called.
        return api.getAllLocationsByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
