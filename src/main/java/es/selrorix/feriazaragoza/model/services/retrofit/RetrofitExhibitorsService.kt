/*
 * Provides ExhibitorsService by fetching the exhibitor list of the configured contest edition from
 * KukkiaApi; the map step drops the ApiResponse wrapper, so subscribers see only the list.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.model.services.ExhibitorsService

import io.reactivex.Observable

internal class RetrofitExhibitorsService(private val api: KukkiaApi,
                                         private val configManager: ConfigManager): ExhibitorsService {
    override fun getAll(): Observable<List<Exhibitor>> {
        return api.getAllExhibitorsByContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
