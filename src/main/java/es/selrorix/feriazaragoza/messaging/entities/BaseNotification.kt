package es.selrorix.feriazaragoza.messaging.entities

/**
 * The fields every push message carries; open so the typed notifications can extend it.
 */
open class BaseNotification(val title: String?, val content: String?, val type: String?)
