/*
 * One filled form field; Gson reads and writes tag under the JSON key name.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

import com.google.gson.annotations.SerializedName

data class FormFieldCartLine(
    val id: Int,
    val type: Int,
    @SerializedName("name")
    val tag: String,
    var value: String?
)
