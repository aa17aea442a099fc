package es.selrorix.feriazaragoza.modelextranet.entities

/**
 * Representa la definición de un campo dinámico
 */
data class DynamicField(
        var id: Int,
        var name: String,
        var type: String,
        var required: Boolean
) {
    /**
     * Holds the type value that marks a field as a string.
     */
    companion object {

        /**
         * Tipo de campo "cadena"
         */
        const val TYPE_STRING = "cadena"
    }
}
