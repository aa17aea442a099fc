/*
 * Runs the sign-in screen. It reads a saved destination from the navigation arguments and collects
 * a username and password. It signs in through the extranet auth manager, then fetches and stores
 * the user's role. Once the role is stored, it navigates to the saved destination only if that
 * destination's menu item does not require a role the user lacks. The field mLoginAsExhibitor is
 * shared between the toggle button and stateForm and decides whether the sign-up button is shown;
 * stateLoading and stateForm switch the screen between the spinner and the form around each
 * sign-in attempt.
 */
package es.selrorix.feriazaragoza.scenes.signin

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Toast

import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.closeKeyboard
import es.selrorix.feriazaragoza.extensions.loadImage
import es.selrorix.feriazaragoza.extensions.openUrlChromeCustomTabs
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.menu.MenuController
import es.selrorix.feriazaragoza.messaging.UploadFcmTokensService
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessToken
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessTokenCallback
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.role.RoleChecker
import es.selrorix.feriazaragoza.scenes.MainActivity
import es.selrorix.feriazaragoza.scenes.signup.SignUpFragmentArgs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_sign_in.view.*

import org.koin.android.ext.android.inject

/**
 * Relies on BaseFragment to inflate the layout returned by getLayoutResource, since every method
 * here reaches widgets through requireView().
 */
class SignInFragment : BaseFragment() {
    /**
     * Resource id of the screen to open after a successful sign-in; it stays 0 until onCreate
     * copies it from the arguments.
     */
    private var mLastNavigationDestination: Int = 0
    /**
     * Stays null when the argument string is empty, so navigate receives null arguments in that
     * case.
     */
    private var mLastNavigationDestinationArgs: Bundle? = null

    private val mAuthManager by inject<IAuthManager>("extranet_auth_manager")
    private val mGson by inject<Gson>()
    private val mUsersService by inject<UsersService>()
    private val mRoleChecker by inject<RoleChecker>()
    private val mExtranetPrefsManager by inject<ExtranetPrefsManager>()
    private val mConfigManager by inject<ConfigManager>()

    /**
     * False means visitor mode, where the username field asks for a VAT number and sign-up is
     * offered; true means exhibitor mode, where it asks for a contract number and sign-up is
     * hidden.
     */
    private var mLoginAsExhibitor: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the screen has no destination to return to, so it shows an error toast
        // and leaves at once.
        arguments?.let {
            val safeArgs = SignInFragmentArgs.fromBundle(it)

            mLastNavigationDestination = safeArgs.lastNavigationDestination
            if (!Utils.isEmpty(safeArgs.lastNavigationDestinationArgs)) {
                // The destination's arguments travel as JSON text and are rebuilt into a Bundle
                // with Gson; setupListeners turns them back into JSON for the sign-up screen.
                mLastNavigationDestinationArgs = mGson.fromJson(safeArgs.lastNavigationDestinationArgs, Bundle::class.java)
            }
        } ?: run {
            (activity as? BaseActivity)?.let {
                it.showToast(getString(R.string.error_load_sign_in))
            }
            NavHostFragment.findNavController(this@SignInFragment).navigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreate because requireView() needs the inflated layout.
        requireView().findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            setupActionBar(toolbar)
        }

        (activity as MainActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        setupListeners()

        // Starts in the form state; mLoginAsExhibitor is still false at this point, so the sign-up
        // button is shown.
        stateForm()

        // The logo is loaded only when the config supplies a secondary image; otherwise the
        // layout's own image stays.
        mConfigManager.secondaryImage?.let {
            requireView().imageView_logo.loadImage(it, false)
        }
    }

    private fun setupListeners() {
        // Forwards the same saved destination and its serialized arguments to sign-up, so that
        // flow can also return to where the user was heading.
        requireView().button_signUp.setOnClickListener(Navigation.createNavigateOnClickListener(
                R.id.action_signUp,
                SignUpFragmentArgs.Builder(
                        mLastNavigationDestination,
                        mGson.toJson(mLastNavigationDestinationArgs)
                ).build().toBundle()
        ))

        requireView().button_signInExhibitor.setOnClickListener {
            // Each tap flips the mode. From visitor mode, the first tap switches the username hint
            // to the contract number and hides sign-up, and a second tap restores the visitor
            // layout.
            mLoginAsExhibitor = !mLoginAsExhibitor

            if (mLoginAsExhibitor) {
                requireView().textInputLayout_username.hint = getString(R.string.contract_number)
                requireView().button_signUp.visibility = View.GONE
                requireView().button_signInExhibitor.text = getString(R.string.sign_in_as_visitor)
            } else {
                requireView().textInputLayout_username.hint = getString(R.string.vat_registration_number)
                requireView().button_signUp.visibility = View.VISIBLE
                requireView().button_signInExhibitor.text = getString(R.string.sign_in_as_exhibitor)
            }
        }

        // Closes the keyboard, validates both fields and switches to the loading state before
        // calling signIn; the callback below decides what happens next.
        requireView().button_signIn.setOnClickListener {
            activity?.let { activity -> closeKeyboard(activity) }

            if (validateForm()) {
                stateLoading()

                mAuthManager.signIn(
                        requireView().editText_username.text.toString(),
                        requireView().editText_password.text.toString(),
                        object : AccessTokenCallback {
                            override fun onSuccess(accessToken: AccessToken) {
                                // After successful signin, fetch and store the user's role.

                                val getUserRoleCall = mUsersService
                                        .getAuthenticatedUserRole()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())

                                // The role request runs on the io scheduler, its result is
                                // delivered on the main thread, and the subscription is handed to
                                // addDisposable.
                                addDisposable(
                                        getUserRoleCall
                                                .subscribe({
                                                    // The role is saved before any navigation, so
                                                    // mRoleChecker below can read it when checking the
                                                    // destination.
                                                    mExtranetPrefsManager.setString(
                                                            ExtranetPrefsManager.Keys.ExtranetUserRole,
                                                            it.role
                                                    )

                                                    // Upload FCM token now that user is authenticated
                                                    activity?.let {
                                                        val uploadIntent = Intent(it, UploadFcmTokensService::class.java)
                                                        it.startService(uploadIntent)
                                                    }

                                                    // Looks up the menu item for the saved destination.
                                                    // If it has no required role, or no item is found,
                                                    // the code falls through to plain navigation.
                                                    val systemMenuItem = MenuController.getSystemMenuItem(mLastNavigationDestination)
                                                    val requiredRole = systemMenuItem?.requiredRole

                                                    if (requiredRole != null) {
                                                        val roleCheckResult = mRoleChecker.checkRole(requiredRole)
                                                        if (!roleCheckResult.hasRequiredRole) {
                                                            Toast.makeText(activity, roleCheckResult.errorMessage, Toast.LENGTH_SHORT).show()
                                                            // When the user lacks the role, the screen goes back
                                                            // instead of opening the destination, and
                                                            // return@subscribe skips the navigate call below.
                                                            NavHostFragment.findNavController(this@SignInFragment).navigateUp()
                                                            return@subscribe
                                                        }
                                                    }

                                                    // NAV_OPTIONS pops the back stack down to home,
                                                    // without removing home, so Back from the
                                                    // destination does not return to this sign-in
                                                    // screen.
                                                    NavHostFragment.findNavController(this@SignInFragment).navigate(
                                                            mLastNavigationDestination,
                                                            mLastNavigationDestinationArgs,
                                                            NAV_OPTIONS
                                                    )
                                                },
                                                        {
                                                            Toast.makeText(
                                                                    activity,
                                                                    getString(R.string.error_signing_in),
                                                                    Toast.LENGTH_LONG
                                                            ).show()

                                                            // A failed role fetch signs the user out again, so
                                                            // no session remains without a stored role.
                                                            mAuthManager.signOut()
                                                        }
                                                )
                                )
                            }

                            // Only shows the wrong-credentials toast; this method does not restore
                            // the form.
                            override fun onError(exception: Exception) {
                                Toast.makeText(activity, getString(R.string.wrong_username_or_password), Toast.LENGTH_LONG).show()
                            }

                            // Brings the form back from the loading state.
                            override fun onComplete() {
                                stateForm()
                            }
                        })
            }
        }

        requireView().button_passwordForgotten.setOnClickListener {
            activity?.let { activity ->
                "https://extranet.tradefair.example/?forget=1".openUrlChromeCustomTabs(activity)
            }
        }
    }

    /**
     * Clears earlier errors first, then checks each field on its own so both errors can show at
     * once. For example, a username of only spaces with password "x" marks only the username field
     * and returns false.
     */
    fun validateForm(): Boolean {
        requireView().textInputLayout_username.clearError()
        requireView().textInputLayout_password.clearError()

        var valid = true

        if (requireView().editText_username.text.isNullOrBlank()) {
            requireView().textInputLayout_username.setCustomError(R.string.required_field)
            valid = false
        }

        if (requireView().editText_password.text.isNullOrBlank()) {
            requireView().textInputLayout_password.setCustomError(R.string.required_field)
            valid = false
        }

        return valid
    }

    /**
     * Shows the form again after loading. The sign-up button returns only in visitor mode,
     * matching the toggle in setupListeners.
     */
    fun stateForm() {
        requireView().progressBar.visibility = View.GONE
        requireView().button_signIn.visibility = View.VISIBLE
        requireView().button_passwordForgotten.visibility = View.VISIBLE
        requireView().textInputLayout_username.visibility = View.VISIBLE
        requireView().textInputLayout_password.visibility = View.VISIBLE
        requireView().button_signInExhibitor.visibility = View.VISIBLE

        if (!mLoginAsExhibitor) {
            requireView().button_signUp.visibility = View.VISIBLE
        }
    }

    /**
     * Hides every input and button, including sign-up in both modes, so nothing can be tapped
     * while a request is running.
     */
    fun stateLoading() {
        requireView().progressBar.visibility = View.VISIBLE
        requireView().button_signUp.visibility = View.GONE
        requireView().button_signIn.visibility = View.GONE
        requireView().button_passwordForgotten.visibility = View.GONE
        requireView().textInputLayout_username.visibility = View.GONE
        requireView().textInputLayout_password.visibility = View.GONE
        requireView().button_signInExhibitor.visibility = View.GONE
    }

    /**
     * Keeps the navigation drawer locked closed while this screen is shown; onDestroy unlocks it.
     */
    override fun onResume() {
        super.onResume()

        if (activity is MainActivity) {
            activity?.let {
                it.findViewById<DrawerLayout>(R.id.drawer_layout)?.apply {
                    setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            }
        }

        // A user who is already signed in, for example on returning to this screen, is sent
        // straight back instead of seeing the form.
        if (mAuthManager.isUserSignedIn()) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onPause() {
        super.onPause()

        activity?.let { activity -> closeKeyboard(activity) }
    }

    override fun onDestroy() {
        // Undoes the drawer lock set in onResume before the fragment is destroyed.
        if (activity is MainActivity) {
            activity?.let {
                it.findViewById<DrawerLayout>(R.id.drawer_layout)?.apply {
                    setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }
        }

        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_sign_in
    }

    override fun getScreenNameForAnalytics(): String? {
        return "Inicio de sesi\u00f3n"
    }

    companion object {
        /**
         * Shared options for the post-sign-in navigation: fade and slide animations, and popping
         * up to home without removing home itself.
         */
        val NAV_OPTIONS = NavOptions.Builder()
                .setEnterAnim(android.R.anim.fade_in)
                .setExitAnim(R.anim.slide_down_pop_exit)
                .setPopEnterAnim(R.anim.fade_in)
                .setPopExitAnim(R.anim.fade_out)
                .setPopUpTo(R.id.destination_home, false)
                .build()
    }
}
