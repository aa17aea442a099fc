/*
 * Fetches notifications for the configured contest edition and passes on only the data list of
 * each API response.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Notification
import es.selrorix.feriazaragoza.model.services.NotificationsService

import io.reactivex.Observable

class RetrofitNotificationsService(
    private val api: KukkiaApi,
    private val configManager: ConfigManager
) : NotificationsService {

    override fun getAll(): Observable<List<Notification>> {
        // The edition id is taken from ConfigManager at the moment getAll() is called.
        return api.getAllNotificationsByContestEdition(configManager.contestEditionId)
            .map { listResponse -> listResponse.data }
    }

}
