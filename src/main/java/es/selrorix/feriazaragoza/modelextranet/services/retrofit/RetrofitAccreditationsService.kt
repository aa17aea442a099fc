/*
 * Adapts ExtranetApi to AccreditationsService: each method calls the matching endpoint and maps
 * the ApiResponse envelope to its data field, so callers see only the payload while HTTP and
 * parsing errors still reach them as Observable errors.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.AccreditationDocument
import es.selrorix.feriazaragoza.modelextranet.entities.Accreditations
import es.selrorix.feriazaragoza.modelextranet.entities.requests.DiscountVoucherRequest
import es.selrorix.feriazaragoza.modelextranet.services.AccreditationsService

import io.reactivex.Observable

/**
 * Retrofit2 implementation of the [AccreditationsService].
 */
class RetrofitAccreditationsService(private val api: ExtranetApi) : AccreditationsService {

    override fun getAllAccreditations(): Observable<Accreditations> =
            api.getAllAccreditations().map { it.data }

    override fun getAccreditationDocument(promotionalCode: String?): Observable<AccreditationDocument> =
            api.getAccreditationDocument(promotionalCode).map { it.data }

    /**
     * The plain type string is wrapped in a DiscountVoucherRequest, since the endpoint expects it
     * in the POST body.
     */
    override fun getDiscountVoucherDocument(type: String): Observable<AccreditationDocument> =
            api.getDiscountVoucherDocument(DiscountVoucherRequest(type)).map { it.data }
}
