/*
 * Value pair attached to a cart line; name may be null.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

data class DynamicFieldCartLine(
    var id: Int,
    var name: String?,
    var value: String
)
