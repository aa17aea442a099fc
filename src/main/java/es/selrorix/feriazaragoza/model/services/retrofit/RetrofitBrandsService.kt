/*
 * Serves BrandsService by requesting the configured edition's brands from KukkiaApi and mapping
 * each ApiResponse to its data list; the edition id is looked up anew on every getAll call.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Brand
import es.selrorix.feriazaragoza.model.services.BrandsService

import io.reactivex.Observable

internal class RetrofitBrandsService(private val api: KukkiaApi,
                                     private val configManager: ConfigManager): BrandsService {
    override fun getAll(): Observable<List<Brand>> {
        return api.getAllBrandsByContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
