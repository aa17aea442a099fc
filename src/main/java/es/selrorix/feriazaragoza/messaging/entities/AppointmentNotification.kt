/*
 * Pairs a notification with an appointment, passing its title, content and type to the base
 * constructor.
 */
package es.selrorix.feriazaragoza.messaging.entities

import es.selrorix.feriazaragoza.modelextranet.entities.Appointment

data class AppointmentNotification(
        val notification: BaseNotification,
        var appointment: Appointment
) : BaseNotification(notification.title, notification.content, notification.type)
