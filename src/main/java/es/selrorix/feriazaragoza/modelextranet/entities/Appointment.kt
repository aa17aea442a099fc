/*
 * Models a visitor-exhibitor appointment; Gson fills start_date_time as a java.util.Date, which
 * the accessors convert to and from Joda DateTime.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import org.joda.time.DateTime

data class Appointment(
	var id: Int,
	var visitorName: String,
	var exhibitorName: String,
	var contactPerson: String?,
	var exhibitorEmail: String?,
	var status: String,
	var subject: String?,
	@SerializedName("exhibitor_response") var response: String?
) {

	/**
	 * Reading this before it is set or deserialized throws UninitializedPropertyAccessException.
	 */
	@SerializedName("start_date_time") private lateinit var dateTime: Date

	fun setDateTime(dateTime: DateTime) {
		this.dateTime = dateTime.toDate()
	}

	fun getDateTime() = DateTime(dateTime)

	/**
	 * String values to compare against status.
	 */
	companion object {
		const val STATUS_PENDING = "pending"
		const val STATUS_ACCEPTED = "accepted"
		const val STATUS_REJECTED = "rejected"
	}

}
