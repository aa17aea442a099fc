/*
 * Implements UsersService as a thin adapter over ExtranetApi. The calls that return a user emit
 * the data field of the response wrapper, while the password change is a Completable with no
 * result.
 */
package es.selrorix.feriazaragoza.modelextranet.services.retrofit

import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.entities.UserRole
import es.selrorix.feriazaragoza.modelextranet.entities.requests.UpdatePasswordRequest
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import io.reactivex.Completable
import io.reactivex.Observable

class RetrofitUsersService internal constructor(
    private val api: ExtranetApi
) : UsersService {
    override fun getAuthenticatedUser(): Observable<User> = api.getAuthenticatedUser().map { it.data }

    override fun getAuthenticatedUserRole(): Observable<UserRole> = api.getAuthenticatedUserRole().map { it.data }

    /**
     * createUser and updateAuthenticatedUser send the given User as it is and emit the User from
     * the response, not the argument passed in.
     */
    override fun createUser(user: User): Observable<User> = api.createUser(user).map { it.data }

    override fun updateAuthenticatedUser(user: User): Observable<User> = api.updateAuthenticatedUser(user).map { it.data }

    override fun updatePasswordForAuthenticatedUser(currentPassword: String, newPassword: String): Completable =
        api.updatePasswordForAuthenticatedUser(UpdatePasswordRequest(currentPassword, newPassword))

}
