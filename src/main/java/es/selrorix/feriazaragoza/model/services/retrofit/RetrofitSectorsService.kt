/*
 * Loads the sectors of the configured contest edition and unwraps each API response to its data
 * list.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Sector
import es.selrorix.feriazaragoza.model.services.SectorsService

import io.reactivex.Observable

class RetrofitSectorsService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : SectorsService {

    override fun getAll(): Observable<List<Sector>> {
        // The id is bound here, so a change of edition needs a new getAll() call.
        return api.getAllSectorsByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
