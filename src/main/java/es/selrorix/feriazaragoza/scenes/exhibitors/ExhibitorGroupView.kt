/*
 * Holds the stand, sector, exhibitor and brand lists for one exhibitor group. Stands and sectors
 * are given at construction, while exhibitors and brands start empty. Each setter swaps in the
 * given list and returns the same instance so calls can be chained. The getters hand back the
 * stored lists as they are.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors

import es.selrorix.feriazaragoza.model.entities.Brand
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.model.entities.Sector
import es.selrorix.feriazaragoza.model.entities.Stand

class ExhibitorGroupView(stands: List<Stand>, sectors: List<Sector>) {

    private var stands: List<Stand> = emptyList()
    private var sectors: List<Sector> = emptyList()
    private var exhibitors: List<Exhibitor> = emptyList()
    private var brands: List<Brand> = emptyList()

    /**
     * The field initializers above run before this block, so the constructor lists replace the
     * empty defaults.
     */
    init {
        this.stands = stands
        this.sectors = sectors
    }

    /**
     * Returning this allows chaining, e.g. setExhibitors(a).setBrands(b) sets both lists on one
     * object.
     */
    fun setStands(stands: List<Stand>): ExhibitorGroupView {
        this.stands = stands
        return this
    }

    fun setSectors(sectors: List<Sector>): ExhibitorGroupView {
        this.sectors = sectors
        return this
    }

    fun setExhibitors(exhibitors: List<Exhibitor>): ExhibitorGroupView {
        this.exhibitors = exhibitors
        return this
    }

    fun setBrands(brands: List<Brand>): ExhibitorGroupView {
        this.brands = brands
        return this
    }

    fun getStands(): List<Stand> {
        return this.stands
    }

    fun getSectors(): List<Sector> {
        return this.sectors
    }

    fun getExhibitors(): List<Exhibitor> {
        return this.exhibitors
    }

    fun getBrands(): List<Brand> {
        return this.brands
    }
}
