package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.Contact

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Contacts API
 */
interface ContactsService {

    /**
     * Get all Contacts of the user
     */
    fun getAllContacts(): Observable<List<Contact>>

    /**
     * Add an existing contact to the user contacts
     */
    fun postAddContact(id: String,
                       role: String): Completable

    /**
     * Send contact list by email
     */
    fun sendEmail(): Completable
}
