/*
 * Holds a form parsed with Gson, where the JSON key only_once maps to onlyOnce; gdpr and fields
 * may be null.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

data class Form(
    val id: Int,
    val name: String,
    val description: String,
    @SerializedName("only_once") val onlyOnce: Boolean,
    val required: Boolean,
    var gdpr: String? = null,
    var isGdprAccept: Boolean = false,
    val fields: List<FormField>? = emptyList()
)
