/*
 * Holds one ticket offering of a contest edition, as Gson maps it from JSON, where the key
 * "ubication" fills location.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

/**
 * The last two fields default to false and 0 when a constructor call leaves them out, and
 * dynamicField and forms may be null.
 */
data class Ticket(
    var id: Int,
    var contestEditionId: Int,
    var name: String,
    var concept: String,
    var dates: String,
    @SerializedName("ubication")
    var location: String,
    var schedule1: String,
    var schedule2: String,
    var shortDescription: String,
    var description: String,
    var vat: Float,
    var price: Float,
    var image: String,
    var dynamicField: DynamicField?,
    var forms: List<Form>?,

    var checkQuantity: Boolean = false,
    var quantityLeft: Int = 0
)
