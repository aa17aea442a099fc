/*
 * Loads the configured contest edition itself through KukkiaApi and unwraps the ApiResponse to the
 * ContestEdition; the id is read from configManager each time get is called.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.ContestEdition
import es.selrorix.feriazaragoza.model.services.ContestEditionsService

import io.reactivex.Observable

internal class RetrofitContestEditionsService(private val api: KukkiaApi,
                                              private val configManager: ConfigManager): ContestEditionsService {
    override fun get(): Observable<ContestEdition> {
        return api.getContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
