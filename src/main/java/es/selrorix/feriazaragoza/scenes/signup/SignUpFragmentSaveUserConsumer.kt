/*
 * Finishes sign-up once the new User is saved. It signs that user in, loads their role, then
 * navigates. Control runs through nested callbacks: signIn's AccessTokenCallback, then an Rx
 * subscription whose success and error consumers each end in a toast and a navigation. All state
 * is read from the SignUpFragment passed in.
 */
package es.selrorix.feriazaragoza.scenes.signup

import android.content.Intent
import android.support.design.widget.TextInputEditText
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.menu.MenuController
import es.selrorix.feriazaragoza.messaging.UploadFcmTokensService
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessToken
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessTokenCallback
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.entities.UserRole
import es.selrorix.feriazaragoza.role.RoleRestrictionResult
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class SignUpFragmentSaveUserConsumer internal constructor(val fragment: SignUpFragment) :
   Consumer<User> {
   override fun accept(user:User) {
      // The fragment's view must still exist, because the password is read from editText_password
      // through view!!. The username comes from the saved User, not from the form.
      fragment.mAuthManager.signIn(user.username,fragment.view!!.findViewById<TextInputEditText>(R.id.editText_password).text.toString(),
          object : AccessTokenCallback {
             override fun onSuccess(accessToken:AccessToken) {
                // The role request runs on the io scheduler and delivers its results on the main
                // thread, so the toasts and navigation below run on the UI thread. The
                // subscription is handed to fragment.addDisposable.
                fragment.addDisposable(fragment.mUsersService.getAuthenticatedUserRole()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (object : Consumer<UserRole> {
                       override fun accept(role:UserRole) {
                          // The role is written to the extranet prefs before the required-role
                          // check below runs.
                          fragment.mExtranetPrefsManager.setString(
                              ExtranetPrefsManager.Keys.ExtranetUserRole,role.role)
                          fragment.activity?.startService(Intent(fragment.activity, UploadFcmTokensService::class.java))

                          //If the destination menu item requires a role, check it first
                          val requiredRole:String? = MenuController
                              .getSystemMenuItem(fragment.mLastNavigationDestination)?.requiredRole
                          if(requiredRole!=null){
                             val result:RoleRestrictionResult = fragment.mRoleChecker.checkRole(requiredRole)
                             if(!result.hasRequiredRole){
                                Toast.makeText(fragment.activity,
                                        result.errorMessage, Toast.LENGTH_SHORT).show()
                                NavHostFragment.findNavController(fragment)
                                    .navigateUp()
                                // Returning here skips the success toast and the navigation to the
                                // saved destination.
                                return
                             }
                          }

                          Toast.makeText(fragment.activity, fragment.getString(R.string.user_created_correctly),
                              Toast.LENGTH_LONG).show()
                          // Goes to the destination and arguments saved on the fragment, using the
                          // sign-in screen's NAV_OPTIONS.
                          NavHostFragment.findNavController(fragment)
                              .navigate(fragment.mLastNavigationDestination,fragment.mLastNavigationDestinationArgs,SignInFragment.NAV_OPTIONS)
                       }
                    }, object : Consumer<Throwable> {
                       override fun accept(e:Throwable) {
                          Toast.makeText(fragment.activity, fragment.getString(R.string.user_created_correctly_sign_in)
                              , Toast.LENGTH_LONG).show()
                          NavHostFragment.findNavController(fragment)
                              .navigateUp()
                          // Sign-out comes after leaving the screen, so a failed role lookup ends
                          // the session that signIn just opened.
                          fragment.mAuthManager.signOut()
                       }
                    }))
             }

             // A failed sign-in shows the same message as a failed role lookup, but signOut is not
             // called.
             override fun onError(e:Exception) {
                Toast.makeText(fragment.activity, fragment.getString(R.string.user_created_correctly_sign_in)
                    , Toast.LENGTH_LONG).show()
                NavHostFragment.findNavController(fragment)
                    .navigateUp()
             }

             // Hands control back to the fragment through stateForm when the callback reports
             // completion.
             override fun onComplete() {
                fragment.stateForm()
             }
          })
   }
}
