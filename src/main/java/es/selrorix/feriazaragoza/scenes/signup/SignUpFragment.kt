/*
 * Runs a sign-up screen: it reads navigation arguments naming where to go after registering, loads
 * the country list and shows a form whose country and county pickers depend on each other.
 * Choosing a country fills the county picker and keeps or replaces the current county, and these
 * choices plus the text fields are gathered into a User once the sign-up button passes validation.
 * Submission swaps the form for the progress bar, sends the User through UsersService on the io
 * scheduler and hands success to SignUpFragmentSaveUserConsumer, while any error restores the form
 * with a message. The MainActivity drawer is locked closed on resume and unlocked again on
 * destroy.
 */
package es.selrorix.feriazaragoza.scenes.signup

import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.closeKeyboard
import es.selrorix.feriazaragoza.extensions.isEmail
import es.selrorix.feriazaragoza.extensions.openKeyboard
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.entities.Country
import es.selrorix.feriazaragoza.modelextranet.entities.County
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.services.CountriesService
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.role.RoleChecker
import es.selrorix.feriazaragoza.scenes.MainActivity
import es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext.ClickToSelectEditText
import es.selrorix.feriazaragoza.utils.ClearErrorsTextWatcher
import es.selrorix.feriazaragoza.utils.NoBlankSpacesTextWatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_sign_up.*

import org.koin.android.ext.android.inject

import retrofit2.HttpException

class SignUpFragment : BaseFragment() {

    /**
     * Services are injected lazily by Koin; the internal ones are not private, so other classes in
     * the same module can reach them through this fragment.
     */
    internal val mUsersService: UsersService by inject()
    /**
     * The named qualifier picks one specific IAuthManager binding out of the Koin module.
     */
    internal val mAuthManager: IAuthManager by inject("extranet_auth_manager")
    internal val mRoleChecker: RoleChecker by inject()
    private val mGson: Gson by inject()
    internal val mExtranetPrefsManager: ExtranetPrefsManager by inject()
    private val mCountriesService: CountriesService by inject()

    /**
     * Only the id of this Country is used, as the tin country code in getUser; it stays null until
     * the tin picker reports a selection.
     */
    private var mSelectedTinCountryCode: Country? = null
    private var mSelectedCountry: Country? = null
    private var mSelectedCounty: County? = null
    /**
     * Sorted list shared by both country pickers, so a picker position indexes straight into it;
     * replaced only when loadCountries succeeds.
     */
    private var mCountries: List<Country> = emptyList()
    /**
     * Stays -1 when the fragment has no arguments; otherwise it is overwritten from
     * SignUpFragmentArgs in onCreate.
     */
    internal var mLastNavigationDestination: Int = -1
    internal var mLastNavigationDestinationArgs: Bundle? = null

    override fun getLayoutResource(): Int = R.layout.fragment_sign_up

    override fun getScreenNameForAnalytics(): String = "Registro"

    /**
     * Without arguments the screen cannot know its follow-up destination, so it shows an error
     * toast and navigates back instead of loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            SignUpFragmentArgs.fromBundle(arguments!!).let { args ->
                mLastNavigationDestination = args.lastNavigationDestination
                args.lastNavigationDestinationArgs?.let {
                    // The previous destination's arguments arrive as a JSON string and are decoded
                    // with Gson into a Bundle. They are forwarded when navigating to that
                    // destination after a successful sign-up.
                    mLastNavigationDestinationArgs = mGson.fromJson(
                            it,
                            Bundle::class.java
                    )
                }
            }
        } else {
            (activity as? BaseActivity)?.showToast(getString(R.string.error_load_sign_up))
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    /**
     * Listeners are attached before the asynchronous country load starts, and both selections are
     * reset at once, so selectCountry(null) hides the county field until a country with counties
     * is picked.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupActionBar(toolbar)

        setupListeners()

        loadCountries()

        selectTinCountryCode(null)
        selectCountry(null)
    }

    private fun setupListeners() {
        // Validation runs first; saveUser is only called when validateForm returns true, including
        // the GDPR check.
        button_signUp.setOnClickListener {
            if (validateForm()) {
                saveUser()
            }
        }

        // Any change of the company checkbox shows or hides the company fields group.
        checkBox_company.setOnCheckedChangeListener { _, _ ->
            checkCompanyFields()
        }

        // Each watcher clears the error shown on its own layout once the user edits that field.
        editText_tinCountryCode.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_tinCountryCode))
        editText_tin.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_tin))
        editText_name.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_name))
        editText_surname.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_surname))
        editText_lastName.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_lastName))
        editText_password.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_password))
        editText_phone.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_phone))
        editText_email.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_email))
        editText_businessName.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_businessName))
        editText_country.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_country))
        editText_county.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_county))
        editText_city.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_city))
        editText_address.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_address))
        editText_zipCode.addTextChangedListener(ClearErrorsTextWatcher(textInputLayout_zipCode))

        editText_password.addTextChangedListener(NoBlankSpacesTextWatcher(editText_password))

        // The position is used as an index into mCountries, which works because the same list was
        // passed to setItems in loadCountries.
        editText_tinCountryCode.setOnItemSelectedListener { _, position ->
            selectTinCountryCode(mCountries[position])
        }

        editText_country.setOnItemSelectedListener { _, position ->
            selectCountry(mCountries[position])
        }

        // Indexes the current country's sorted counties, the same list given to the county picker
        // in selectCountry; with no country selected this yields null.
        editText_county.setOnItemSelectedListener { _, position ->
            selectCounty(mSelectedCountry?.counties?.get(position))
        }
    }

    /**
     * Shows the progress bar, then fetches countries on the io scheduler and handles the result on
     * the main thread; the subscription is registered with addDisposable.
     */
    private fun loadCountries() {
        stateLoading()

        addDisposable(
                mCountriesService.getAllCountries()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { items ->
                                    mCountries = items.sortedBy { it.description }.map { country ->
                                        country.counties = country.counties?.sortedBy { it.description }

                                        country
                                    }

                                    // Both pickers receive the same list object, keeping their
                                    // positions aligned with mCountries.
                                    editText_tinCountryCode.setItems(mCountries)
                                    editText_country.setItems(mCountries)

                                    stateForm()
                                },
                                {
                                    // On failure the form is restored, a toast is shown, and the
                                    // screen navigates up because it cannot work without
                                    // countries.
                                    stateForm()

                                    Toast.makeText(
                                            activity,
                                            getString(R.string.error_loading_information),
                                            Toast.LENGTH_LONG
                                    ).show()

                                    NavHostFragment.findNavController(this).navigateUp()
                                }
                        )
        )
    }


    private fun selectTinCountryCode(item: Country?) {
        mSelectedTinCountryCode = item
    }

    /**
     * Sets the country text, then either fills the county picker and settles on a county, or hides
     * and empties the county field when the country has no counties.
     */
    private fun selectCountry(item: Country?) {
        mSelectedCountry = item
        editText_country.setText(mSelectedCountry?.description)

        // The comparison with true turns a null country or null counties into the else branch.
        if (mSelectedCountry?.counties?.isNotEmpty() == true) {
            editText_county.setItems(mSelectedCountry?.counties!!)

            // Keep the previous county if it belongs to the new country, otherwise select the first one
            if (mSelectedCounty?.id != null) {
                // When the old county id is found in the new list nothing changes, so
                // mSelectedCounty and its text stay as before; e.g. county id 5 is kept only if
                // the new country also has a county with id 5.
                val selection = mSelectedCountry?.counties?.find { it.id == mSelectedCounty?.id }
                if (selection == null) {
                    selectCounty(mSelectedCountry!!.counties!!.first())
                }
            } else {
                mSelectedCountry?.counties?.first()?.let { selectCounty(it) }
            }

            textInputLayout_county.visibility = View.VISIBLE
        } else {
            // With no counties the field is hidden, its text cleared and mSelectedCounty reset, so
            // getUser sends a null county.
            textInputLayout_county.visibility = View.GONE
            editText_county.setText(null)

            editText_county.setItems(emptyList())
            selectCounty(null)
        }
    }

    private fun selectCounty(item: County?) {
        mSelectedCounty = item
        editText_county.setText(mSelectedCounty?.description)
    }

    /**
     * Swaps to the loading state, posts the User built by getUser and registers the subscription
     * with addDisposable.
     */
    private fun saveUser() {
        stateLoading()

        addDisposable(
                mUsersService.createUser(getUser())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                // Signs in with the new user's credentials, then opens the pending
                                // destination; the form comes back when the sign-in finishes.
                                SignUpFragmentSaveUserConsumer(this),
                                {
                                    // The form is shown again before any message, whatever the
                                    // failure.
                                    stateForm()

                                    // An HTTP 409 response gets the duplicate-NIF message; any
                                    // other error, including network failures, gets the generic
                                    // one.
                                    if (it is HttpException && it.code() == 409) {
                                        Toast.makeText(
                                                activity,
                                                getString(R.string.error_creating_user_duplicate_nif),
                                                Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                                activity,
                                                getString(R.string.error_creating_user),
                                                Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                        )
        )
    }

    /**
     * Builds the request User from the current selections and field texts; the order of the
     * constructor arguments must match User's parameter list.
     */
    private fun getUser(): User {
        val tinCountryCode = mSelectedTinCountryCode?.id
        val tin = editText_tin.text.toString()
        val name = editText_name.text.toString()
        val surname = editText_surname.text.toString()
        val lastName = editText_lastName.text.toString()
        val password = editText_password.text.toString()
        val phone = editText_phone.text.toString()
        val email = editText_email.text.toString()
        // These four fields default to an empty string when their text is null; they are read even
        // when the company checkbox is unchecked and their group is hidden.
        val fax = editText_fax.text?.toString() ?: ""
        // "E" for companies, "P" for individuals
        val typePerson = if (checkBox_company.isChecked) "E" else "P"
        val businessName = editText_businessName.text?.toString() ?: ""
        val companyNif = editText_companyNif.text?.toString() ?: ""
        val position = editText_position.text?.toString() ?: ""
        // Country and county are sent as new objects carrying only the selected id.
        val country = mSelectedCountry?.let { code -> Country(code.id) }
        val county = mSelectedCounty?.let { code -> County(code.id) }
        var city = editText_city.text.toString()
        var street = editText_address.text.toString()
        val zipCode = editText_zipCode.text.toString()

        return User(
                null,
                null,
                typePerson,
                tinCountryCode,
                tin,
                name,
                surname,
                lastName,
                password,
                phone,
                email,
                fax,
                country,
                county,
                city,
                street,
                zipCode,
                companyNif,
                businessName,
                null,
                position,
                null
        )
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden company fields take no space in the layout.
     */
    private fun checkCompanyFields() {
        group_company.visibility = if (checkBox_company.isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Clears every error, checks each field in form order, remembers the first failing field in
     * scrollTo, moves the user there, and only checks GDPR consent when every field passed.
     */
    private fun validateForm(): Boolean {
        val REQUIRED_ERROR = R.string.required_field
        var scrollTo: View? = null
        var totalValidation = true

        textInputLayout_tinCountryCode.clearError()
        textInputLayout_tin.clearError()
        textInputLayout_name.clearError()
        textInputLayout_surname.clearError()
        textInputLayout_lastName.clearError()
        textInputLayout_password.clearError()
        textInputLayout_phone.clearError()
        textInputLayout_email.clearError()
        textInputLayout_businessName.clearError()
        textInputLayout_country.clearError()
        textInputLayout_county.clearError()
        textInputLayout_city.clearError()
        textInputLayout_address.clearError()
        textInputLayout_zipCode.clearError()

        // Tin Country code
        if (editText_tinCountryCode.text.isNullOrBlank()) {
            textInputLayout_tinCountryCode.setCustomError(REQUIRED_ERROR)
            scrollTo = editText_tinCountryCode
            totalValidation = false
        }

        // Tin
        if (editText_tin.text.isNullOrBlank()) {
            textInputLayout_tin.setCustomError(REQUIRED_ERROR)
            // Only the first failing field in check order is kept, so the user is taken to the
            // topmost error.
            if (scrollTo == null) {
                scrollTo = editText_tin
            }
            totalValidation = false
        }

        // Name
        if (editText_name.text.isNullOrBlank()) {
            textInputLayout_name.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_name
            }
            totalValidation = false
        }

        // Surname
        if (editText_surname.text.isNullOrBlank()) {
            textInputLayout_surname.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_surname
            }
            totalValidation = false
        }

        // Last name
        if (editText_lastName.text.isNullOrBlank()) {
            textInputLayout_lastName.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_lastName
            }
            totalValidation = false
        }

        // Password
        if (editText_password.text.isNullOrBlank()) {
            textInputLayout_password.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_password
            }
            totalValidation = false
        } else if (editText_password.text.toString().length !in 8..10) {
            textInputLayout_password.setCustomError(getString(R.string.length_between, 8, 10))
            if (scrollTo == null) {
                scrollTo = editText_password
            }
            totalValidation = false
        }

        // Phone
        if (editText_phone.text.isNullOrBlank()) {
            textInputLayout_phone.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_phone
            }
            totalValidation = false
        }

        // Email
        if (editText_email.text.isNullOrBlank()) {
            textInputLayout_email.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_email
            }
            totalValidation = false
        } else if (!editText_email.text.toString().isEmail()) {
            textInputLayout_email.setCustomError(R.string.validation_error_not_email)
            if (scrollTo == null) {
                scrollTo = editText_email
            }
            totalValidation = false
        }

        // Business name
        if (checkBox_company.isChecked && editText_businessName.text.isNullOrBlank()) {
            textInputLayout_businessName.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_businessName
            }
            totalValidation = false
        }

        // Selected country
        if (editText_country.text.isNullOrBlank()) {
            textInputLayout_country.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_country
            }
            totalValidation = false
        }

        // Selected county
        if ((mSelectedCountry?.counties?.size ?: 0) > 1 && editText_county.text.isNullOrBlank()) {
            textInputLayout_county.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_county
            }
            totalValidation = false
        }

        // City
        if (editText_city.text.isNullOrBlank()) {
            textInputLayout_city.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_city
            }
            totalValidation = false
        }

        // Street
        if (editText_address.text.isNullOrBlank()) {
            textInputLayout_address.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_address
            }
            totalValidation = false
        }

        // Zip code
        if (editText_zipCode.text.isNullOrBlank()) {
            textInputLayout_zipCode.setCustomError(REQUIRED_ERROR)
            if (scrollTo == null) {
                scrollTo = editText_zipCode
            }
            totalValidation = false
        }

        if (scrollTo != null) {
            // Picker fields are reached by scrolling to the top of their grandparent view, taken
            // as the row inside the scroll view, instead of being focused with the keyboard.
            if (scrollTo is ClickToSelectEditText) {
                ((scrollTo.parent?.parent as? View)?.top)?.let { scrollPosition ->
                    scrollView.smoothScrollTo(0, scrollPosition)
                }
            } else {
                // Focus is cleared and requested again, then the soft keyboard is opened on the
                // field.
                scrollTo.clearFocus()
                scrollTo.requestFocus()

                activity?.let { activity ->
                    openKeyboard(activity, scrollTo)
                }
            }
        }

        // If no submitting errors, check for gdpr accepted
        if (totalValidation) {
            activity?.let { activity ->
                closeKeyboard(activity)
            }

            if (checkBox_gdpr.isChecked.not()) {
                totalValidation = false

                Toast.makeText(
                        activity,
                        getString(R.string.must_accept_gdpr),
                        Toast.LENGTH_LONG
                ).show()

                checkBox_gdpr.clearFocus()
                checkBox_gdpr.requestFocus()
            }
        }

        return totalValidation
    }

    /**
     * Internal so code outside this class in the module, such as the success consumer, can bring
     * the form back.
     */
    internal fun stateForm() {
        progressBar.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
    }

    /**
     * The form is hidden while loading, which also blocks repeat taps on the sign-up button.
     */
    private fun stateLoading() {
        progressBar.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
    }

    /**
     * Locking happens on every resume, only when the host is MainActivity, and only if it contains
     * a drawer_layout view.
     */
    override fun onResume() {
        super.onResume()

        // Disable drawer
        if (activity is MainActivity) {
            activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
                    ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun onPause() {
        super.onPause()

        activity?.let { activity ->
            closeKeyboard(activity)
        }
    }

    /**
     * The drawer is unlocked before super.onDestroy, while the activity reference is still
     * available through the fragment.
     */
    override fun onDestroy() {
        // Re enable drawer
        if (activity is MainActivity) {
            activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
                    ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }

        super.onDestroy()
    }
}
