/*
 * Implements NotificationTokensService by wrapping the token string in an AddTokenRequest and
 * passing it to ExtranetApi; the returned Completable signals only success or failure.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.requests.AddTokenRequest
import es.selrorix.feriazaragoza.modelextranet.services.NotificationTokensService
import io.reactivex.Completable

class RetrofitNotificationTokensService internal constructor(
    private val api: ExtranetApi
) : NotificationTokensService {

    override fun createNotificationTokenForAuthenticatedUser(token: String): Completable =
        api.createNotificationTokenForAuthenticatedUser(AddTokenRequest(token))
}
