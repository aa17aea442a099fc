package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.AccreditationDocument
import es.selrorix.feriazaragoza.modelextranet.entities.Accreditations

import io.reactivex.Observable

/**
 * Accreditations API
 */
interface AccreditationsService {
    /**
     * Get the accreditation document
     *
     * @param promotionalCode the promotional code to be applied to the accreditation
     */
    fun getAccreditationDocument(promotionalCode: String?): Observable<AccreditationDocument>

    /**
     * Get all the possible accreditations
     *
     * @return All the possible accreditations
     */
    fun getAllAccreditations(): Observable<Accreditations>

    /**
     * Get the discount voucher document
     */
    fun getDiscountVoucherDocument(type: String): Observable<AccreditationDocument>
}
