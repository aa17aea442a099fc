/*
 * Fetches the ads of the configured contest edition through KukkiaApi and unwraps the ApiResponse,
 * yielding one Ads object rather than a list.
 */
package es.selrorix.feriazaragoza.model.services.retrofit

import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Ads
import es.selrorix.feriazaragoza.model.services.AdsService

import io.reactivex.Observable

internal class RetrofitAdsService(private val api: KukkiaApi,
                                  private val configManager: ConfigManager): AdsService {
    override fun getAll(): Observable<Ads> {
        return api.getAllAdsByContestEdition(configManager.contestEditionId)
                .map { it.data }
    }
}
