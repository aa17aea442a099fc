package es.selrorix.feriazaragoza.scenes.signup

import es.selrorix.feriazaragoza.modelextranet.entities.Country
import kotlin.comparisons.compareValues

class CountriesByDescriptionComparator<T> : Comparator<T> {
    /**
     * Casts both to Country, so other types throw; null descriptions sort first.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as Country).description, (b as Country).description)
}
