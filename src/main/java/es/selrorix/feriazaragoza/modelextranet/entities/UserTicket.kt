/*
 * Records a user's ticket in a transaction, with price, quantity and cart lines. The time is
 * stored as a java.util.Date but set and read as Joda DateTime.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import es.selrorix.feriazaragoza.modelextranet.cart.DynamicFieldCartLine
import es.selrorix.feriazaragoza.modelextranet.cart.FormCartLine

import java.util.Date

import org.joda.time.DateTime

data class UserTicket(
    var transaction: String,
    var name: String,
    var concept: String,
    var image: String,
    var code: String,
    var email: String,
    var unitPriceIncludingVat: Float,
    var quantity: Int,

    var dynamicField: DynamicFieldCartLine?,
    var forms: List<FormCartLine>?
) {

    // Stored as java.util.Date so it serializes as a plain date field
    private lateinit var dateTime: Date

    /**
     * Call this before getDateTime, because reading the lateinit field before it is set throws
     * UninitializedPropertyAccessException.
     */
    fun setDateTime(dateTime: DateTime) {
        this.dateTime = dateTime.toDate()
    }

    /**
     * Builds a new DateTime in the default time zone from the stored instant.
     */
    fun getDateTime(): DateTime = DateTime(dateTime)
}
