/*
 * Registers one push token for several contest editions in a single request tagged with the
 * platform constant.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.entities.requests.AddMultipleTokenRequest
import es.selrorix.feriazaragoza.model.services.NotificationTokensService
import es.selrorix.feriazaragoza.modelextranet.Constants

import io.reactivex.Completable

class RetrofitNotificationTokensService(
    private val api: KukkiaApi
) : NotificationTokensService {

    override fun createNotificationTokenForMultipleContestEdition(
        token: String,
        contestEditions: List<Int>
    ): Completable {

        // Edition ids come from the caller rather than ConfigManager and go in unchanged, an empty
        // list included.
        return api.createNotificationTokenForContestEditions(AddMultipleTokenRequest(
            token,
            contestEditions,
            Constants.PLATFORM
        ))

    }

}
