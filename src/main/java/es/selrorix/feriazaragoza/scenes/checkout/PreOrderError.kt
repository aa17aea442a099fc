/*
 * Maps integer pre-order error codes to named failures; getPreOrderErrorByValue turns a code into
 * its constant, and any unlisted value, such as 0 or 5, becomes UNKNOWN.
 */
package es.selrorix.feriazaragoza.scenes.checkout

enum class PreOrderError(val value: Int) {
    NO_STOCK(1),
    NO_AVAILABLE_QUANTITY(2),
    LAST_TICKETS_WERE_RESERVED(3),
    NO_AVAILABLE_QUANTITY_PERHAPS_LATER(4),
    UNKNOWN(-1);

    companion object {
        fun getPreOrderErrorByValue(value: Int): PreOrderError {
            return when (value) {
                1 -> NO_STOCK
                2 -> NO_AVAILABLE_QUANTITY
                3 -> LAST_TICKETS_WERE_RESERVED
                4 -> NO_AVAILABLE_QUANTITY_PERHAPS_LATER
                else -> UNKNOWN
            }
        }
    }
}
