package es.selrorix.feriazaragoza.modelextranet.services

import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.entities.UserRole

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Users API
 */
interface UsersService {

    /**
     * Creates a new user.
     *
     * @return The registered user
     */
    fun createUser(user: User): Observable<User>

    /**
     * Returns the authenticated [User]
     */
    fun getAuthenticatedUser(): Observable<User>

    /**
     * Get the authenticated user role
     *
     * @return The authenticated user role
     */
    fun getAuthenticatedUserRole(): Observable<UserRole>

    /**
     * Update the information of the authenticated user
     *
     * @param user User updated
     * @return User updated
     */
    fun updateAuthenticatedUser(user: User): Observable<User>

    /**
     * Update the password of an authenticated user
     *
     * @param currentPassword Current password to be changed
     * @param newPassword New password to be assigned
     */
    fun updatePasswordForAuthenticatedUser(currentPassword: String, newPassword: String): Completable
}
