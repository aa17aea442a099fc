/*
 * Holds nullable contact fields; isExhibitor is true only when role is exactly exhibitor, so a
 * null role gives false.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

class Contact(
	val id: Int? = null,
	val contactId: String? = null,
	val name: String? = null,
	val role: String? = null,
	var stand: String? = null,
	var phone: String? = null,
	var email: String? = null
) {
	val isExhibitor get() = role == "exhibitor"
}
