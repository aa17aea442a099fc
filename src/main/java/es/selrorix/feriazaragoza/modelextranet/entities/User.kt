package es.selrorix.feriazaragoza.modelextranet.entities

/**
 * A user of the extranet. Every field is optional, so a partial user can be sent (nulls are left
 * out of the JSON). type is "E" for a company and "P" for a person; country and county carry only
 * their ids when sent.
 */
class User(
        val id: String? = null,
        val username: String? = null,
        val type: String? = null,
        val tinCountryCode: String? = null,
        val tin: String? = null,
        val name: String? = null,
        val surname: String? = null,
        val lastName: String? = null,
        val password: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val fax: String? = null,
        val country: Country? = null,
        val county: County? = null,
        val city: String? = null,
        val address: String? = null,
        val zipCode: String? = null,
        val companyNif: String? = null,
        val businessName: String? = null,
        val contactPerson: String? = null,
        val position: String? = null,
        val role: String? = null
)
