/*
 * Fetches one Contest through KukkiaApi and unwraps its ApiResponse; unlike the edition services,
 * the id is fixed at construction rather than read from ConfigManager.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.entities.Contest
import es.selrorix.feriazaragoza.model.services.ContestsService

import io.reactivex.Observable

internal class RetrofitContestService(private val api: KukkiaApi,
                                      private val contestId: Int): ContestsService {
    override fun get(): Observable<Contest> {
        return api.getContest(contestId)
                .map { it.data }
    }
}
