package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.Country

import io.reactivex.Observable

/**
 * Countries API
 */
interface CountriesService {
    /**
     * Get all the possible countries.
     *
     * @return All the possible countries
     */
    fun getAllCountries(): Observable<List<Country>>
}
