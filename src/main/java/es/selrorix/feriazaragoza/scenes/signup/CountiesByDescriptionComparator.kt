package es.selrorix.feriazaragoza.scenes.signup

import es.selrorix.feriazaragoza.modelextranet.entities.County
import kotlin.comparisons.compareValues

class CountiesByDescriptionComparator<T> : Comparator<T> {
    /**
     * Casts both to County, so other types throw; null descriptions sort first.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as County).description, (b as County).description)
}
