/*
 * Holds optional id and text, plus a Gson date_time stored as java.util.Date and exposed as Joda
 * DateTime.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import org.joda.time.DateTime

class Comment(
	val id: Int? = null,
	val text: String? = null
) {

	@SerializedName("date_time") private lateinit var dateTime: Date

	fun setDateTime(dateTime: DateTime) {
		this.dateTime = dateTime.toDate()
	}

	fun getDateTime() = DateTime(dateTime)
}
