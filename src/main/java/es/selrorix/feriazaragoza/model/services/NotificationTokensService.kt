/*
 * Contract for registering one token for several contest editions. The Completable reports only
 * success or failure.
 */
package es.selrorix.feriazaragoza.model.services

import io.reactivex.Completable

interface NotificationTokensService {

    fun createNotificationTokenForMultipleContestEdition(token: String, contestEditions: List<Int>): Completable
}
