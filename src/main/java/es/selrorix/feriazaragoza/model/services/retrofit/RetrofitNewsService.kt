/*
 * Retrieves the news items of the configured contest edition and maps each API response to its
 * data list.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.News
import es.selrorix.feriazaragoza.model.services.NewsService

import io.reactivex.Observable

class RetrofitNewsService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : NewsService {

    override fun getAll(): Observable<List<News>> {
        // The edition id is looked up the same way as in the other services and is fixed when
        // getAll() runs.
        return api.getAllNewsByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
