/*
 * Request body for an appointment status with optional response text and an optional start time,
 * which Gson writes from date as start_date_time.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

import com.google.gson.annotations.SerializedName
import java.util.Date
import org.joda.time.DateTime

data class AppointmentStatusRequest(var status: String, var response: String?) {
    @SerializedName("start_date_time")
    private var date: Date? = null

    constructor(status: String, dateTime: DateTime?, response: String?):this(status, response) {
        this.dateTime = dateTime
    }

    /**
     * Has no backing field; it converts to and from date, and null stays null both ways.
     */
    var dateTime: DateTime?
        get() = date?.let { DateTime(it) }
        set(dateTime) {
            this.date = dateTime?.toDate()
        }
}
