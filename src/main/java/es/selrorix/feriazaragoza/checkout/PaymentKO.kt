/*
 * Error code and message of a failed payment, sent to MainActivity as JSON.
 */
package es.selrorix.feriazaragoza.checkout

data class PaymentKO(var code: Int, var message: String)
