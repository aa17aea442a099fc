package es.selrorix.feriazaragoza.modelextranet.services

import io.reactivex.Completable

/**
 * Notification tokens API
 */
interface NotificationTokensService {

    /**
     * Associate a notification token to the authenticated user
     *
     * @param token The notification token
     */
    fun createNotificationTokenForAuthenticatedUser(token: String): Completable
}
