/*
 * Implements ContactsService by handing each call to the injected ExtranetApi. The contact list is
 * taken from the data field of the response wrapper, and the two command calls return the API's
 * Completable directly.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.Contact
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AddContactRequest
import es.selrorix.feriazaragoza.modelextranet.services.ContactsService
import io.reactivex.Completable
import io.reactivex.Observable

class RetrofitContactsService internal constructor(
    private val api: ExtranetApi
) : ContactsService {

    /**
     * Errors from the API stream pass through map unchanged.
     */
    override fun getAllContacts(): Observable<List<Contact>> =
        api.getAllContact().map { it.data }

    override fun postAddContact(id: String, role: String): Completable =
        api.addContact(
            request = AddContactRequest(
                id, role
            )
        )

    override fun sendEmail(): Completable =
        api.sendContactListToEmail()
}
