/*
 * Gson maps the JSON field pdf_url onto the nullable pdfUrl.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import com.google.gson.annotations.SerializedName

data class AccreditationDocument(@SerializedName("pdf_url") val pdfUrl: String?)
