package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.Appointment
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AppointmentStatusRequest

import io.reactivex.Observable

import org.joda.time.DateTime

/**
 * Appointments API
 */
interface AppointmentsService {

    /**
     * Get all appointments of the authenticated user
     *
     * @return A list of all the appointments of the authenticated user
     */
    fun getAuthenticatedUserAppointments(): Observable<List<Appointment>>

    /**
     * Create a new appointment from the authenticated user to the selected exhibitor
     *
     * @param exhibitorId The exhibitor id that will receive the appointment
     * @param startDateTime The date time of the appointment
     * @param subject The topic of the meeting
     * @return The created appointment
     */
    fun createAppointment(exhibitorId: String,
                          startDateTime: DateTime,
                          subject: String): Observable<Appointment>

    /**
     * Update an appointment of the authenticated user
     *
     * @param id The appointment id that we want to update
     * @param appointmentStatusRequest The change made to an appointment
     * @return The updated appointment
     */
    fun updateAppointment(id: Int,
                          appointmentStatusRequest: AppointmentStatusRequest): Observable<Appointment>
}
