/*
 * Shows the signed-in exhibitor's account data and lets them edit it. On activity creation it
 * locks the read-only fields and wires the embedded password-update and sign-out child fragments.
 * It then fetches the authenticated user on an IO thread, switching between the loading, form and
 * error views. Tapping update validates the form and asks for confirmation. It then sends only the
 * contact person and email, and refills the fields from the user returned by the server.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.generalexhibitor

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import butterknife.OnClick
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.closeKeyboard
import es.selrorix.feriazaragoza.extensions.isEmail
import es.selrorix.feriazaragoza.extensions.openKeyboard
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.scenes.account.subscenes.signout.AccountSignOutFragment
import es.selrorix.feriazaragoza.scenes.account.subscenes.updatepassword.AccountUpdatePasswordFragment
import es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext.ClickToSelectEditText
import es.selrorix.feriazaragoza.utils.ClearErrorsTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_account_general_exhibitor.*
import org.koin.android.ext.android.inject
import retrofit2.HttpException

class AccountGeneralExhibitorFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_account_general_exhibitor

    override fun trackScreenOnGoogleAnalytics(): Boolean = false

    override fun trackScreenOnFirebaseAnalytics(): Boolean = false

    private val mUsersService: UsersService by inject()

    /**
     * Assigned only in the success callbacks of the fetch and the update, so loadUserData must
     * never run before the first successful fetch, or this throws.
     */
    private lateinit var mUser: User

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fields are disabled and their watchers attached before any data arrives, so setText in
        // loadUserData already passes through the watchers.
        setupFields()

        (childFragmentManager.findFragmentById(R.id.fragment_updatePassword) as? AccountUpdatePasswordFragment)?.setOnPasswordUpdate(
                successCallback = {
                    Toast.makeText(activity, getString(R.string.password_updated), Toast.LENGTH_SHORT).show()
                },
                errorCallback = {
                    if (it is HttpException) {
                        // 422: the current password was rejected
                        if (it.code() != 422) {
                            // Any other HTTP status, for example 500, falls back to the generic
                            // update error.
                            Toast.makeText(activity, getString(R.string.error_updating_password), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(activity, getString(R.string.current_password_not_valid), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Failures that are not HTTP responses, such as network errors, also get
                        // the generic message.
                        Toast.makeText(activity, getString(R.string.error_updating_password), Toast.LENGTH_LONG).show()
                    }
                }
        )

        (childFragmentManager.findFragmentById(R.id.fragment_signOut) as? AccountSignOutFragment)?.setOnSignOutListener {
            // Once the child fragment reports sign out, this screen is left by navigating up.
            NavHostFragment.findNavController(this).navigateUp()
        }

        // Hides the form until the user is loaded, so empty fields are never editable.
        stateLoading()

        // Results are observed on the main thread because both callbacks touch views. The
        // subscription is handed to addDisposable rather than kept here.
        addDisposable(mUsersService.getAuthenticatedUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { user ->
                            mUser = user
                            // Fields are filled before the form becomes visible, so the user never
                            // sees them blank.
                            loadUserData()
                            stateForm()
                        },
                        {
                            // Any failure leaves only the error text visible. Nothing here retries
                            // the fetch.
                            stateError()
                        }
                ))
    }

    override fun onPause() {
        super.onPause()

        activity?.let {
            // Hides the soft keyboard whenever the screen is paused, if the fragment still has an
            // activity.
            closeKeyboard(it)
        }
    }

    @OnClick(R.id.button_update)
    fun onUpdateClick() {
        // The confirmation dialog appears only when validation passes. On failure, validateForm
        // has already marked errors and moved focus.
        if (validateForm()) {
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                        .setTitle("Actualizar datos")
                        .setMessage("¿Desea actualizar los datos?")
                        .setPositiveButton("Actualizar") { _, _ ->
                            stateLoading()

                            // The request carries only the editable fields. The user returned
                            // replaces mUser and is written back into the fields.
                            addDisposable(mUsersService.updateAuthenticatedUser(getUser())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { user ->
                                                mUser = user
                                                loadUserData()
                                                stateForm()
                                                Toast.makeText(activity, "Datos actualizados correctamente", Toast.LENGTH_SHORT).show()
                                            },
                                            {
                                                // The form comes back with the unsaved edits still
                                                // in the fields, because loadUserData is not called
                                                // on failure.
                                                Toast.makeText(activity, "Error actualizando los datos del usuario, prueba más tarde", Toast.LENGTH_LONG).show()
                                                stateForm()
                                            }
                                    ))
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
            }
        }
    }

    private fun stateForm() {
        progressBar.visibility = View.GONE

        scrollView.visibility = View.VISIBLE

        textView_error.visibility = View.GONE
    }

    private fun stateError() {
        progressBar.visibility = View.GONE

        scrollView.visibility = View.GONE

        textView_error.visibility = View.VISIBLE
    }

    private fun stateLoading() {
        progressBar.visibility = View.VISIBLE

        scrollView.visibility = View.GONE

        textView_error.visibility = View.GONE
    }

    private fun loadUserData() {
        // Username and business name are shown here but never sent back by getUser.
        editText_username.setText(mUser.username)
        editText_businessName.setText(mUser.businessName)
        editText_contactPerson.setText(mUser.contactPerson)
        editText_email.setText(mUser.email)
    }

    /**
     * Builds a partial User from the two editable fields. All other constructor parameters are
     * left at their defaults.
     */
    private fun getUser(): User {
        val contactPerson = editText_contactPerson.text.toString()
        val email = editText_email.text.toString()

        return User(
                contactPerson = contactPerson,
                email = email
        )
    }

    private fun setupFields() {
        // Username and business name are display-only.
        editText_username.isEnabled = false
        editText_businessName.isEnabled = false

        // Each editable field gets a watcher bound to its own input layout.
        editText_contactPerson.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_contactPerson))
        editText_email.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_email))
    }

    private fun validateForm(): Boolean {
        // Errors from a previous attempt are removed first, so a field corrected since then no
        // longer shows one.
        textInputLayout_contactPerson.clearError()
        textInputLayout_email.clearError()

        var isValidForm = true
        var viewToScroll: View? = null

        // A blank contact person, including one made only of spaces, is rejected.
        if (editText_contactPerson.text.isNullOrBlank()) {
            textInputLayout_contactPerson.setCustomError(R.string.required_field)
            viewToScroll = editText_contactPerson
            isValidForm = false
        }

        if (editText_email.text.isNullOrBlank()) {
            textInputLayout_email.setCustomError(R.string.required_field)
            // The elvis keeps the first invalid field as the target. If both fields are empty,
            // contact person gets focus, not email.
            viewToScroll = viewToScroll ?: editText_email
            isValidForm = false
        } else if (!editText_email.text.toString().isEmail()) {
            textInputLayout_email.setCustomError(R.string.validation_error_not_email)
            viewToScroll = viewToScroll ?: editText_email
            isValidForm = false
        }

        viewToScroll?.let {
            // A ClickToSelectEditText target is not focused. Instead the scroll view moves so its
            // grandparent's top sits at the top.
            if (it is ClickToSelectEditText) {
                it.parent?.parent?.let { parent ->
                    if (parent is View) {
                        scrollView.smoothScrollTo(0, parent.top)
                    }
                }
            } else {
                // Clearing focus before requesting it makes the request take effect even if the
                // field was already focused.
                it.clearFocus()
                it.requestFocus()
                activity?.let { activity -> openKeyboard(activity, it) }
            }
        }

        if (isValidForm) {
            // On a valid form the keyboard is closed before the confirmation dialog opens.
            activity?.let { closeKeyboard(it) }
        }

        return isValidForm
    }

    companion object {

        /**
         * Creates the fragment with no arguments. All of its data comes from the
         * authenticated-user request.
         */
        fun newInstance() = AccountGeneralExhibitorFragment()
    }
}
