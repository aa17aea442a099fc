/*
 * Implements CountriesService with one call that fetches the countries from ExtranetApi and emits
 * only the data field of the response wrapper.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.Country
import es.selrorix.feriazaragoza.modelextranet.services.CountriesService
import io.reactivex.Observable

class RetrofitCountriesService internal constructor(
    private val api: ExtranetApi
) : CountriesService {

    override fun getAllCountries(): Observable<List<Country>> = api.getAllCountries().map { it.data }
}
