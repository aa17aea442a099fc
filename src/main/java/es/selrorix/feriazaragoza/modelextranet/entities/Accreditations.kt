/*
 * Pairs one accreditation with its list of discount vouchers.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

data class Accreditations(
	var accreditation: Accreditation,
	var discountVouchers: List<DiscountVoucher>
)
