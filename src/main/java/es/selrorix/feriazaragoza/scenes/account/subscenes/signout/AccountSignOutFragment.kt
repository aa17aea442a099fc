/*
 * Shows a sign-out button that, after the user confirms in a dialog, signs out through the
 * injected auth manager and then calls an optional listener. The host registers the listener with
 * setOnSignOutListener. It is read only when the confirm button is pressed, so it can be set or
 * replaced any time before that. Both analytics screen trackers are turned off.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.signout

import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.app.AlertDialog

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager

import org.koin.android.ext.android.inject

class AccountSignOutFragment : BaseFragment() {
    private val mExtranetAuthManager: IAuthManager by inject()
    private var mSignOutListener: (() -> Unit)? = null

    override fun getLayoutResource() = R.layout.fragment_account_sign_out

    override fun trackScreenOnGoogleAnalytics() = false
    override fun trackScreenOnFirebaseAnalytics() = false

    fun setOnSignOutListener(callback: (() -> Unit)?) {
        mSignOutListener = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the fragment has no view at this point, view!! throws.
        view!!.findViewById<MaterialButton>(R.id.button_signOut).setOnClickListener {

            val act = activity

            // When the fragment is detached, activity is null and the click does nothing.
            if (act != null) {
                AlertDialog.Builder(act)
                        .setTitle("Cerrar sesión")
                        .setMessage("¿Desea cerrar sesión?")
                        .setPositiveButton("Cerrar sesión") { _, _ ->

                            mExtranetAuthManager.signOut()

                            // Runs after signOut returns; with no listener set, only the sign-out
                            // happens.
                            mSignOutListener?.invoke()
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
            }
        }
    }
}
