/*
 * Transaction identifier of a successful payment, sent to MainActivity as JSON.
 */
package es.selrorix.feriazaragoza.checkout

data class PaymentOK(var transaction: String)
