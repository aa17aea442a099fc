/*
 * Request body for a new appointment with an exhibitor id, a subject and a start time, which Gson
 * writes from date as start_date_time.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

import com.google.gson.annotations.SerializedName
import java.util.Date
import org.joda.time.DateTime

data class NewAppointmentRequest(
        var exhibitorId: String,
        var subject: String) {

    @SerializedName("start_date_time")
    private var date: Date? = null

    constructor(exhibitorId: String, dateTime: DateTime, subject: String):this(exhibitorId, subject){
        this.dateTime = dateTime
    }

    /**
     * Has no backing field and wraps date, so reading it before any set gives the current time.
     */
    var dateTime: DateTime
        get() = DateTime(date)
        set(dateTime) {
            this.date = dateTime.toDate()
        }
}
