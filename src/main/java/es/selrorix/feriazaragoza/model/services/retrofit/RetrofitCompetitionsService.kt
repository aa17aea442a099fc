/*
 * Implements CompetitionsService with one KukkiaApi call for the configured edition, unwrapping
 * the response into a CompetitionsGroup that bundles competitions, categories, participants and
 * judges; the id is read on each call.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.services.CompetitionsService
import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup

import io.reactivex.Observable

internal class RetrofitCompetitionsService(private val api: KukkiaApi,
                                           private val configManager: ConfigManager): CompetitionsService {
    override fun getAll(): Observable<CompetitionsGroup> {
        return api.getAllCompetitionsByContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
