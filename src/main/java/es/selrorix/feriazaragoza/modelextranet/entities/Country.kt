/*
 * A listable country with optional counties, labelled by its description or an empty string.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import es.selrorix.feriazaragoza.modelextranet.Listable

data class Country(
	var id: String,
	var description: String? = null,
	var counties: List<County>? = null
) : Listable {
	override fun getLabel() = description ?: ""
}
