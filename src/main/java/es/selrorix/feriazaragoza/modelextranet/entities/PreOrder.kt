package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

/**
 * Respuesta de la API con el código de pre-transacción
 */
data class PreOrder(
        @SerializedName("pre_transaction")
        var preTransactionCode: String
)
