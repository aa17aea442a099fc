/*
 * Describes one cart entry: product text, unit price and vat, quantity, and optional dynamic-field
 * or form data.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

data class CartLine(
    var id: Int,
    var name: String,
    var concept: String,
    var dates: String,
    var location: String,
    var schedule1: String,
    var schedule2: String,
    var shortDescription: String,
    var description: String,
    var vat: Float,
    var price: Float,
    var image: String,
    var quantity: Int,
    var dynamicFieldCartLine: DynamicFieldCartLine? = null,
    var formCartLine: FormCartLine? = null
) {
    /**
     * Both totals scale by quantity, e.g. price 12.5 with quantity 3 gives 37.5.
     */
    val totalPrice: Float get() { return price * quantity }
    val totalVat: Float get() { return vat * quantity }
}
