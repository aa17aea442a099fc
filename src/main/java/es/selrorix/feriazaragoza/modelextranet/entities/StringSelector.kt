package es.selrorix.feriazaragoza.modelextranet.entities

import es.selrorix.feriazaragoza.modelextranet.Listable

/**
 * Representa la opción de un combo box
 */
data class StringSelector(
        var description: String? = null
) : Listable {

    /**
     * A null description shows as an empty label, never null.
     */
    override fun getLabel() = description ?: ""
}
