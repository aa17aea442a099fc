/*
 * Holds a single accreditation as one mutable image string.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

data class Accreditation(var image: String)
