/*
 * Handles Firebase Cloud Messaging events: each new registration token is stored in two preference
 * stores and UploadFcmTokensService is started, and each incoming message becomes a system
 * notification. NotificationUtils converts the RemoteMessage into an entity. Appointment
 * notifications are only shown, while standard ones are first saved as a Notification record and
 * then shown.
 */
package es.selrorix.feriazaragoza.messaging

import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import es.selrorix.feriazaragoza.messaging.entities.AppointmentNotification
import es.selrorix.feriazaragoza.messaging.entities.StandardNotification
import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.model.entities.Notification
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.utils.NotificationUtils

import org.koin.android.ext.android.inject

import timber.log.Timber

/** To handle remote messages from the server. */
class MyFirebaseMessagingService : FirebaseMessagingService () {
    /**
     * Injected lazily by Koin, so each manager is resolved on first use.
     */
    private val mPrefsManager by inject<PrefsManager>()
    private val mExtranetPrefsManager by inject<ExtranetPrefsManager>()

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // A null token is skipped entirely: neither store is written and no upload starts.
        if (token != null) {
            mPrefsManager.setString(PrefsManager.Keys.RemoteFcmToken, token)
            mExtranetPrefsManager.setString(ExtranetPrefsManager.Keys.ExtranetRemoteFcmToken, token)

            // Started only after both stores hold the new token.
            startService (Intent (this, UploadFcmTokensService::class.java))
        }
    }

    override fun onMessageReceived (remoteMessage: RemoteMessage) {
        Timber.d("Notification Message Data: ${remoteMessage.data}")

        val notificationUtils = NotificationUtils (this)
        val notification =
            notificationUtils.getNotificationFromRemoteMessage (remoteMessage)

        // Any other result, including null, is dropped without showing or saving anything.
        if (notification is AppointmentNotification) {
            // Show the notification
            notificationUtils.manager.notify (
                notification.appointment.id,
                notificationUtils.getAgendaChannelNotification (notification).build ()
            )
        } else if (notification is StandardNotification) {
            // Save and show the notification
            val dbNotification =
                Notification ().apply {
                    id = notification.id
                    title = notification.title
                    content = notification.content
                    type = notification.type
                    url = notification.url
                }
            // The record is saved before the notification is posted.
            notificationUtils.saveNotification(dbNotification)
            notificationUtils.manager.notify (
                notification.id,
                notificationUtils.getDefaultChannelNotification (notification).build ()
            )
        }
    }
}
