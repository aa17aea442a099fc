/*
 * Adds an id and an optional url to a notification, reusing its title, content and type.
 */
package es.selrorix.feriazaragoza.messaging.entities

data class StandardNotification(
        val notification: BaseNotification,
        var id: Int,
        var url: String?
) : BaseNotification(notification.title, notification.content, notification.type)
