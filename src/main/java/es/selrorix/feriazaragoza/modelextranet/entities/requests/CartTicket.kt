/*
 * One cart ticket line with id and quantity, plus an optional dynamic field value sent as
 * dynamic_field and optional form lines.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

import com.google.gson.annotations.SerializedName
import es.selrorix.feriazaragoza.modelextranet.cart.FormCartLine

data class CartTicket(var id: Int, var quantity: Int,
                      @SerializedName("dynamic_field") var dynamicFieldValue: DynamicFieldValue? = null,
                      var forms: List<FormCartLine>? = null)
