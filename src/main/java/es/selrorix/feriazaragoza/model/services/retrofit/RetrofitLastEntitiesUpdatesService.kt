/*
 * Fetches the latest entity updates for the configured contest edition and emits only the data
 * field of each API response.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates
import es.selrorix.feriazaragoza.model.services.LastEntitiesUpdatesService

import io.reactivex.Observable

class RetrofitLastEntitiesUpdatesService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : LastEntitiesUpdatesService {

    override fun get(): Observable<EntitiesUpdates> {
        // The edition id is fixed when get() is called, not on each subscription.
        return api.getLastEntitiesUpdatesByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
