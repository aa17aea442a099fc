/*
 * Mutable data holder; type defaults to null and loading to false.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

data class AccreditationView(
    var image: String,
    var name: String,
    var type: String? = null,
    var loading: Boolean = false
)
