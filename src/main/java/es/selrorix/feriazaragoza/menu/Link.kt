/*
 * Pairs a name with a URL string; equality and hashing compare both fields.
 */
package es.selrorix.feriazaragoza.menu

data class Link(val name: String, val url: String)
