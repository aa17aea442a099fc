/*
 * Request body carrying one type string for a discount voucher.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

data class DiscountVoucherRequest(var type: String) {}
