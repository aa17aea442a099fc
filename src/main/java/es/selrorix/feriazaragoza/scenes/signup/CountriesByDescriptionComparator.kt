/*
 * Orders countries by their description text, comparing Strings in natural order, which is
 * case-sensitive, so uppercase initials sort before lowercase.
 */
package es.selrorix.feriazaragoza.scenes.signup

import es.selrorix.feriazaragoza.modelextranet.entities.Country
import kotlin.comparisons.compareValues

class CountriesByDescriptionComparator : Comparator<Country> {
    /**
     * Null descriptions sort first.
     */
    override fun compare(a: Country, b: Country): Int = compareValues(a.description, b.description)
}
