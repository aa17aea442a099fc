/*
 * Adapts ExtranetApi to AppointmentsService. Each method forwards to the matching endpoint and
 * maps the ApiResponse envelope to its data field, so subscribers receive the Appointment or list
 * itself. createAppointment first packs its three arguments into a NewAppointmentRequest, while
 * updateAppointment passes the caller's AppointmentStatusRequest through untouched.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.Appointment
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AppointmentStatusRequest
import es.selrorix.feriazaragoza.modelextranet.entities.requests.NewAppointmentRequest
import es.selrorix.feriazaragoza.modelextranet.services.AppointmentsService

import io.reactivex.Observable

import org.joda.time.DateTime

/**
 * Retrofit2 implementation of the [AppointmentsService].
 */
class RetrofitAppointmentsService(private val api: ExtranetApi) : AppointmentsService {

    override fun getAuthenticatedUserAppointments(): Observable<List<Appointment>> =
            api.getAuthenticatedUserAppointments().map { it.data }

    /**
     * The exhibitor id is sent in the request's exhibitorId field. The time and subject go alongside
     * it unchanged.
     */
    override fun createAppointment(exhibitorId: String, startDateTime: DateTime, subject: String): Observable<Appointment> =
            api.createAppointment(NewAppointmentRequest(
                    exhibitorId = exhibitorId,
                    dateTime = startDateTime,
                    subject = subject
            )).map { it.data }

    /**
     * The id selects the appointment in the URL path and the request object becomes the body; the
     * response is the updated appointment.
     */
    override fun updateAppointment(id: Int,
                                   appointmentStatusRequest: AppointmentStatusRequest): Observable<Appointment> =
            api.updateAppointment(id, appointmentStatusRequest).map { it.data }
}
