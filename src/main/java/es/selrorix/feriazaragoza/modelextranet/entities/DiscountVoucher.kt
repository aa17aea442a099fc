package es.selrorix.feriazaragoza.modelextranet.entities

/**
 * Define un descuento para una compra
 */
data class DiscountVoucher(
        var type: String,
        var image: String
) {

    companion object {

        /**
         * Maps voucher type keys to display names; other keys give null.
         */
        val DISCOUNT_VOUCHERS = mapOf("renfe" to "Renfe", "iberia" to "Iberia")
    }
}
