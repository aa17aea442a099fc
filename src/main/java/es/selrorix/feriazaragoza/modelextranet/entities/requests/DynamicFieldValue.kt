/*
 * Pairs a dynamic field id with its string value.
 */
package es.selrorix.feriazaragoza.modelextranet.entities.requests

data class DynamicFieldValue(var id: Int, var value: String)
