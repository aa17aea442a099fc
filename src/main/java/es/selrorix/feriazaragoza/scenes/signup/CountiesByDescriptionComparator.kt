/*
 * Orders counties by their description text, comparing Strings in natural order, which is
 * case-sensitive, so "Zaragoza" sorts before "alava".
 */
package es.selrorix.feriazaragoza.scenes.signup

import es.selrorix.feriazaragoza.modelextranet.entities.County
import kotlin.comparisons.compareValues

class CountiesByDescriptionComparator : Comparator<County> {
    /**
     * Null descriptions sort first.
     */
    override fun compare(a: County, b: County): Int = compareValues(a.description, b.description)
}
