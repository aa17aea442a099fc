/*
 * Fragment holding a form that changes the signed-in user's password through UsersService. A tap
 * on the button first checks both fields locally: neither may be blank and each must be 8 to 10
 * characters long. Only if that passes does a confirmation dialog appear, and confirming it runs
 * updatePassword. That call shows a progress bar, runs the service request on an IO thread and
 * handles the result on the main thread. Either way it then restores the form and passes the
 * outcome to the callbacks registered with setOnPasswordUpdate.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.updatepassword

import android.os.Bundle
import android.support.constraint.Group
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.closeKeyboard
import es.selrorix.feriazaragoza.extensions.openKeyboard
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.utils.ClearErrorsTextWatcher
import es.selrorix.feriazaragoza.utils.NoBlankSpacesTextWatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

class AccountUpdatePasswordFragment : BaseFragment() {

    override fun getLayoutResource() = R.layout.fragment_account_update_password
    private val mUsersService by inject<UsersService>()

    /**
     * Both listeners stay null until setOnPasswordUpdate is called and are invoked with ?., so an
     * outcome with no registered callback only restores the form.
     */
    private var mSuccessListener: (() -> Unit)? = null
    private var mErrorListener: ((Throwable) -> Unit)? = null

    /**
     * Replaces both callbacks together, so a later call overrides any earlier pair.
     */
    fun setOnPasswordUpdate(successCallback: (() -> Unit), errorCallback: ((Throwable) -> Unit)) {
        mSuccessListener = successCallback
        mErrorListener = errorCallback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs in onActivityCreated, after the view exists, which is why the view!! lookups here
        // do not fail.
        view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword).addTextChangedListener(
                ClearErrorsTextWatcher(view!!.findViewById<TextInputLayout>(R.id.textInputLayout_currentPassword)))
        view!!.findViewById<TextInputEditText>(R.id.editText_newPassword).addTextChangedListener(
            ClearErrorsTextWatcher(view!!.findViewById<TextInputLayout>(R.id.textInputLayout_newPassword)))
        view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword).addTextChangedListener(NoBlankSpacesTextWatcher(view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword)))
        view!!.findViewById<TextInputEditText>(R.id.editText_newPassword).addTextChangedListener(NoBlankSpacesTextWatcher(view!!.findViewById<TextInputEditText>(R.id.editText_newPassword)))

        // Set button listener.
        view!!.findViewById<Button>(R.id.button_updatePassword).setOnClickListener {
            // A failed check shows field errors and no dialog, and a fragment with no activity
            // shows nothing.
            if (validateForm()) {
                activity?.let {
                    AlertDialog.Builder(it)
                        .setTitle("Cambiar contraseña")
                        .setMessage("¿Desea cambiar la contraseña?")
                        .setPositiveButton("Cambiar") { _, _  ->
                            updatePassword()
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
                }
            }
        }

        // The form starts visible with the progress bar hidden.
        stateForm()
    }

    fun updatePassword() {
        // The form group becomes INVISIBLE rather than GONE, so it keeps its layout space while
        // the progress bar shows and the button cannot be tapped again.
        stateLoading()
        // The subscription goes to addDisposable from BaseFragment instead of being dropped.
        addDisposable(
            mUsersService.updatePasswordForAuthenticatedUser(
                view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword).text.toString(),
                view!!.findViewById<TextInputEditText>(R.id.editText_newPassword).text.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    // The form is restored before the callback runs, in both branches.
                    stateForm()
                    // The fields are cleared only on success, and setText fires the fields' text
                    // watchers.
                    view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword).setText(null)
                    view!!.findViewById<TextInputEditText>(R.id.editText_newPassword).setText(null)
                    mSuccessListener?.invoke()
                }, Consumer {
                    // On failure the typed passwords stay in place so the user can retry.
                    stateForm()
                    mErrorListener?.invoke(it)
                }))
    }

    private fun stateForm() {
        view!!.findViewById<Group>(R.id.group).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun stateLoading() {
        view!!.findViewById<Group>(R.id.group).visibility = View.INVISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * Clears old errors, then checks each field. The first invalid field takes focus and opens the
     * keyboard. For example, a current password "abc" (3 characters) and an empty new password
     * give a length error and a required error, but focus stays on the current password.
     */
    fun validateForm(): Boolean {

        view!!.findViewById<TextInputLayout>(R.id.textInputLayout_currentPassword).clearError()
        view!!.findViewById<TextInputLayout>(R.id.textInputLayout_newPassword).clearError()

        var viewToFocus: View? = null
        var valid = true

        val currentPassword = view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword).text
        // isNullOrBlank treats text made only of spaces as missing. The length bounds are
        // inclusive: 8 and 10 characters pass, 7 and 11 fail.
        if (currentPassword.isNullOrBlank()) {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayout_currentPassword).setCustomError(R.string.required_field)
            viewToFocus = view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword)
            valid = false
        } else if (currentPassword.length < 8 || currentPassword.length > 10) {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayout_currentPassword).setCustomError(getString(R.string.length_between, 8, 10))
            viewToFocus = view!!.findViewById<TextInputEditText>(R.id.editText_currentPassword)
            valid = false
        }

        val newPassword = view!!.findViewById<TextInputEditText>(R.id.editText_newPassword).text
        if (newPassword.isNullOrBlank()) {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayout_newPassword).setCustomError(R.string.required_field)
            // Keeps the earlier choice, so focus goes to the topmost invalid field.
            if (viewToFocus == null) viewToFocus = view!!.findViewById<TextInputEditText>(R.id.editText_newPassword)
            valid = false
        } else if (newPassword.length < 8 || newPassword.length > 10) {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayout_newPassword).setCustomError(getString(R.string.length_between, 8, 10))
            if (viewToFocus == null) viewToFocus = view!!.findViewById<TextInputEditText>(R.id.editText_newPassword)
            valid = false
        }

        // Focus is cleared and then requested, so the field is focused again even if it already
        // had focus.
        viewToFocus?.clearFocus()
        viewToFocus?.requestFocus()
        if (viewToFocus != null) {
            activity?.let { openKeyboard(it, viewToFocus) }
        }

        // A valid form hides the keyboard before the confirmation dialog opens.
        if (valid) {
            activity?.let { closeKeyboard(it) }
        }

        return valid
    }

    /**
     * Both analytics overrides return false for this screen.
     */
    override fun trackScreenOnGoogleAnalytics() = false

    override fun trackScreenOnFirebaseAnalytics() = false
}
