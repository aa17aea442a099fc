/*
 * Form attached to a cart line, with optional gdpr text, date, content and filled field list.
 */
package es.selrorix.feriazaragoza.modelextranet.cart

import java.util.Date

data class FormCartLine(
        val id: Int,
        val name: String,
        val description: String,
        val gdpr: String?,
        val date: Date? = null,
        val content: String? = null,
        val fields: List<FormFieldCartLine>? = null
)
