/*
 * Lets a signed-in visitor view and edit their account details. On activity creation the fragment
 * wires the form fields and hooks into two child fragments, one for password updates and one for
 * sign-out. It then loads the country list and the authenticated user in parallel, sorts the
 * countries and counties, resolves the user's selections and fills the form. Tapping update
 * validates the form, asks for confirmation, builds a User from the fields, sends it and refills
 * the form from the server's reply. The mCountries, mSelected* and mUser fields are shared across
 * these steps, and the pickers can be used safely only after loadData has succeeded.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.generalvisitor

import android.os.Bundle
import android.support.constraint.Group
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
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
import es.selrorix.feriazaragoza.modelextranet.entities.Country
import es.selrorix.feriazaragoza.modelextranet.entities.County
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.services.CountriesService
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.scenes.account.subscenes.signout.AccountSignOutFragment
import es.selrorix.feriazaragoza.scenes.account.subscenes.updatepassword.AccountUpdatePasswordFragment
import es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext.ClickToSelectEditText
import es.selrorix.feriazaragoza.utils.ClearErrorsTextWatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import retrofit2.HttpException

/**
 * Screen for editing a general visitor's account. Exactly one of three states is visible at a time
 * (loading, form or error), and the two network calls (load and update) each move between them.
 */
class AccountGeneralVisitorFragment : BaseFragment() {

	/**
	 * Resolved lazily through Koin on first access, so the service is not created until loadData
	 * or updateUser runs.
	 */
	private val mCountriesService: CountriesService by inject()
	private val mUsersService: UsersService by inject()

	/**
	 * Countries sorted by description, and each one's counties sorted too. It is assigned only
	 * when loadData succeeds, and the country picker's listener indexes into it, so it must not be
	 * read before then.
	 */
	private lateinit var mCountries: List<Country>
	/**
	 * Country resolved from the user's tinCountryCode by id. It is only used to fill the read-only
	 * TIN country field, and getUser never sends it.
	 */
	private var mSelectedTinCountryCode: Country? = null
	/**
	 * Currently picked county. It is null when the selected country has no counties, and getUser
	 * sends only its id.
	 */
	private var mSelectedCounty: County? = null
	/**
	 * Currently picked country, always an instance taken from mCountries, so its counties list is
	 * the sorted one the county picker shows.
	 */
	private var mSelectedCountry: Country? = null
	/**
	 * Last user received from the server, either from the initial load or from the reply to an
	 * update.
	 */
	private lateinit var mUser: User


	override fun getLayoutResource() = R.layout.fragment_account_general_visitor


	override fun trackScreenOnFirebaseAnalytics() = false


	override fun trackScreenOnGoogleAnalytics() = false


	/**
	 * setupFields runs first so that the error-clearing watchers and picker listeners are attached
	 * before loadData writes into the fields. loadData runs last because it switches the screen to
	 * the loading state.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		setupFields()

		(childFragmentManager.findFragmentById(R.id.fragment_updatePassword) as? AccountUpdatePasswordFragment)
				?.setOnPasswordUpdate(
						successCallback = { Toast.makeText(activity, getString(R.string.password_updated), Toast.LENGTH_SHORT).show() },
						errorCallback = {
							if (it is HttpException) {
								// An HTTP 422 reply is reported as an invalid current password.
								// Any other HTTP code (for example 500) and any non-HTTP error get
								// the generic password-update error, shown for a longer time.
								if (it.code() != 422)
									Toast.makeText(activity, getString(R.string.error_updating_password), Toast.LENGTH_LONG).show()
								else
									Toast.makeText(activity, getString(R.string.current_password_not_valid), Toast.LENGTH_LONG).show()
							} else
								Toast.makeText(activity, getString(R.string.error_updating_password), Toast.LENGTH_LONG).show()
						}
				)

		(childFragmentManager.findFragmentById(R.id.fragment_signOut) as? AccountSignOutFragment)
				?.setOnSignOutListener { NavHostFragment.findNavController(this).navigateUp() }

		// The callbacks above are attached before the network load begins, so the child fragments
		// are usable while the data loads.
		loadData()
	}


	/**
	 * Closes the keyboard when leaving the screen, but only while the fragment is still attached
	 * to an activity.
	 */
	override fun onPause() {
		super.onPause()

		activity?.let {
			closeKeyboard(it)
		}
	}


	/**
	 * Nothing is sent unless the form passes validation and the user confirms. The Cancel button
	 * just dismisses the dialog, and if there is no activity no dialog is shown.
	 */
	@OnClick(R.id.button_update)
	fun onUpdateClick() {
		if (validateForm()) {
			activity?.let {
				AlertDialog.Builder(it)
						.setTitle("Actualizar datos")
						.setMessage("¿Desea actualizar los datos?")
						.setPositiveButton("Actualizar") { _, _ -> updateUser() }
						.setNegativeButton("Cancelar", null)
						.show()
			}
		}
	}


	/**
	 * Shows the form and hides the spinner and the error text.
	 */
	private fun stateForm() {
		requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
		requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.textView_error).visibility = View.GONE
	}


	/**
	 * Shows only the error message. It is reached when the initial load fails.
	 */
	private fun stateError() {
		requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
		requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
		requireView().findViewById<TextView>(R.id.textView_error).visibility = View.VISIBLE
	}


	/**
	 * Shows only the spinner while a request is running, which also hides the form so it can't be
	 * edited meanwhile.
	 */
	private fun stateLoading() {
		requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
		requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
		requireView().findViewById<TextView>(R.id.textView_error).visibility = View.GONE
	}


	/**
	 * The TIN and TIN country fields are disabled and therefore display-only, which is why
	 * validateForm skips the TIN check and getUser omits both. Each watcher gets the layout around
	 * its own field, so typing into a field affects only that field's error. The company checkbox
	 * shows or hides the company group through checkCompanyFields.
	 */
	private fun setupFields() {
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_tinCountryCode).isEnabled = false
		requireView().findViewById<TextInputEditText>(R.id.editText_tin).isEnabled = false

		requireView().findViewById<CheckBox>(R.id.checkBox_company).setOnCheckedChangeListener { _, _ -> checkCompanyFields() }

		requireView().findViewById<ClickToSelectEditText>(R.id.editText_tinCountryCode)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_tinCountryCode)))
		requireView().findViewById<TextInputEditText>(R.id.editText_tin)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_tin)))
		requireView().findViewById<TextInputEditText>(R.id.editText_name)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_name)))
		requireView().findViewById<TextInputEditText>(R.id.editText_surname)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_surname)))
		requireView().findViewById<TextInputEditText>(R.id.editText_lastName)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_lastName)))
		requireView().findViewById<TextInputEditText>(R.id.editText_phone)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_phone)))
		requireView().findViewById<TextInputEditText>(R.id.editText_email)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_email)))
		requireView().findViewById<TextInputEditText>(R.id.editText_businessName)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_businessName)))
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_country)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_country)))
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_county)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_county)))
		requireView().findViewById<TextInputEditText>(R.id.editText_city)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_city)))
		requireView().findViewById<TextInputEditText>(R.id.editText_address)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_address)))
		requireView().findViewById<TextInputEditText>(R.id.editText_zipCode)
				.addTextChangedListener(ClearErrorsTextWatcher(requireView().findViewById(R.id.textInputLayout_zipCode)))

		// The position is an index into mCountries, which loadData passes to this picker in the
		// same order.
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_country).setOnItemSelectedListener { _, position ->
			selectCountry(mCountries[position])
		}

		// The position indexes the selected country's sorted counties, which selectCountry passed
		// to this picker as its items. If no country or no county list is set, the result is null
		// and the county is cleared.
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).setOnItemSelectedListener { _, position ->
			selectCounty(mSelectedCountry?.counties?.get(position))
		}
	}


	/**
	 * zipWith waits for both requests and emits one combined value, so the form is filled only
	 * once countries and user are both available. The work runs on the IO scheduler and results
	 * arrive on the main thread. addDisposable registers the subscription with BaseFragment.
	 */
	private fun loadData() {
		stateLoading()
		addDisposable(
				mCountriesService.getAllCountries()
					.zipWith(mUsersService.getAuthenticatedUser(), BiFunction<List<Country>, User, CountriesUserView> { countries, user -> CountriesUserView(countries, user) })
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							{
								// Countries and their counties are sorted by description before
								// use. The pickers report a position, and the listeners in setupFields index
								// these same sorted lists, so the item lists and the lookups must
								// keep the same order.
								mCountries = it.countries.sortedBy { it.description }.map {
									// The sorted counties are written back onto the Country
									// object, so every later lookup (the picker items and the id
									// matches below) sees the same order. A null counties list
									// stays null.
									it.counties = it.counties?.sortedBy { it.description }

									return@map it
								}
								mUser = it.user

								// The TIN country is matched by id against the sorted list. When
								// the user has no tinCountryCode the field stays null and
								// loadUserData shows the without_country text.
								it.user.tinCountryCode?.let { tinCountryCode ->
									mSelectedTinCountryCode = mCountries.first { it.id == tinCountryCode }
								}

								mUser.country?.let {
									// The user's country object is swapped for the matching
									// instance from mCountries so that its counties are the sorted
									// ones.
									mSelectedCountry = mCountries.first { country -> country.id == it.id }
								}
								mUser.county?.let {
									// The county is looked up inside the resolved country's sorted
									// counties. If the user has no country, mSelectedCounty stays
									// null even when a county is stored.
									mSelectedCounty = mSelectedCountry?.counties?.first { county -> county.id == it.id }
								}

								// Picker items must be set before loadUserData, because
								// selectCountry fills the county picker based on this selection.
								requireView().findViewById<ClickToSelectEditText>(R.id.editText_country).setItems(mCountries)

								loadUserData()

								stateForm()
							},
							{
								// A failure in either request, the country list or the user, lands
								// here and shows only the error view.
								stateError()
							}
					)
		)
	}


	/**
	 * Sets the country text and rebuilds the county picker for it. A current county is kept only
	 * if its id appears in the new country's list; otherwise the first county is chosen. For
	 * example, switching to a country whose counties do not include the current one selects that
	 * country's first county by description. A null country or one with no counties hides the
	 * county field and clears the county.
	 */
	private fun selectCountry(country: Country?) {
		mSelectedCountry = country
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_country).setText(mSelectedCountry?.description)

		val counties = mSelectedCountry?.counties
		if (counties != null && counties.isNotEmpty()) {
			requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).setItems(counties)

			// A null id never counts as a match, so a county without an id is always replaced.
			val sameCounty = mSelectedCounty?.id != null && counties.any { it.id == mSelectedCounty?.id }
			if (!sameCounty)
				counties.first().let { selectCounty(it) }

			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_county).visibility = View.VISIBLE
		} else {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_county).visibility = View.GONE
			requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).setText(null)
			requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).setItems(emptyList())

			selectCounty(null)
		}
	}


	/**
	 * Updates both the field and the stored selection. Passing null clears the field's text.
	 */
	private fun selectCounty(county: County?) {
		mSelectedCounty = county
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).setText(mSelectedCounty?.description)
	}


	/**
	 * Shows the company fields only while the company checkbox is checked.
	 */
	private fun checkCompanyFields() {
		requireView().findViewById<Group>(R.id.group_company).visibility =
				if (requireView().findViewById<CheckBox>(R.id.checkBox_company).isChecked) View.VISIBLE else View.GONE
	}


	/**
	 * Copies mUser into the fields. The country and county come from the mSelected* fields, not
	 * from mUser, so after an update they keep whatever the user picked.
	 */
	private fun loadUserData() {
		requireView().findViewById<ClickToSelectEditText>(R.id.editText_tinCountryCode).setText(mSelectedTinCountryCode?.description ?: getString(R.string.without_country))
		requireView().findViewById<TextInputEditText>(R.id.editText_tin).setText(mUser.tin)
		requireView().findViewById<TextInputEditText>(R.id.editText_name).setText(mUser.name)
		requireView().findViewById<TextInputEditText>(R.id.editText_surname).setText(mUser.surname)
		requireView().findViewById<TextInputEditText>(R.id.editText_lastName).setText(mUser.lastName)
		requireView().findViewById<TextInputEditText>(R.id.editText_phone).setText(mUser.phone)
		requireView().findViewById<TextInputEditText>(R.id.editText_email).setText(mUser.email)
		requireView().findViewById<TextInputEditText>(R.id.editText_fax).setText(mUser.fax)

		// A type of "E" means a company account; getUser maps the checkbox back to "E" or "P".
		requireView().findViewById<CheckBox>(R.id.checkBox_company).isChecked = (mUser.type == "E")
		requireView().findViewById<TextInputEditText>(R.id.editText_businessName).setText(mUser.businessName)
		requireView().findViewById<TextInputEditText>(R.id.editText_companyNif).setText(mUser.companyNif)
		requireView().findViewById<TextInputEditText>(R.id.editText_position).setText(mUser.position)

		// selectCountry runs first to rebuild the county picker, and it may replace an unmatched
		// county with the first one. selectCounty then writes the final mSelectedCounty into the
		// field.
		selectCountry(mSelectedCountry)
		selectCounty(mSelectedCounty)
		requireView().findViewById<TextInputEditText>(R.id.editText_city).setText(mUser.city)
		requireView().findViewById<TextInputEditText>(R.id.editText_address).setText(mUser.address)
		requireView().findViewById<TextInputEditText>(R.id.editText_zipCode).setText(mUser.zipCode)
	}


	/**
	 * On success the server's reply replaces mUser and the form is refilled from it. On failure
	 * the form comes back with the entered values untouched, so the user can try again.
	 */
	private fun updateUser() {
		stateLoading()
		addDisposable(
				mUsersService.updateAuthenticatedUser(getUser())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								{
									mUser = it
									loadUserData()

									stateForm()
									Toast.makeText(activity, "Datos actualizados correctamente", Toast.LENGTH_SHORT).show()
								},
								{
									Toast.makeText(activity,
											"Error actualizando los datos del usuario, prueba más tarde", Toast.LENGTH_LONG)
											.show()

									stateForm()
								}
						)
		)
	}


	/**
	 * Builds the update payload from the current field values. Country and county carry only their
	 * ids, and the TIN fields are not sent. Fax and the company fields fall back to an empty
	 * string when their text is null, and the company fields are sent even when the checkbox is
	 * unchecked.
	 */
	private fun getUser(): User {
		return User(
				type = if (requireView().findViewById<CheckBox>(R.id.checkBox_company).isChecked) "E" else "P",
				name = requireView().findViewById<TextInputEditText>(R.id.editText_name).text.toString(),
				surname = requireView().findViewById<TextInputEditText>(R.id.editText_surname).text.toString(),
				lastName = requireView().findViewById<TextInputEditText>(R.id.editText_lastName).text.toString(),
				phone = requireView().findViewById<TextInputEditText>(R.id.editText_phone).text.toString(),
				email = requireView().findViewById<TextInputEditText>(R.id.editText_email).text.toString(),
				fax = requireView().findViewById<TextInputEditText>(R.id.editText_fax).text?.toString() ?: "",
				country = mSelectedCountry?.let { Country(it.id) },
				county = mSelectedCounty?.let { County(id = it.id) },
				city = requireView().findViewById<TextInputEditText>(R.id.editText_city).text.toString(),
				address = requireView().findViewById<TextInputEditText>(R.id.editText_address).text.toString(),
				zipCode = requireView().findViewById<TextInputEditText>(R.id.editText_zipCode).text.toString(),
				companyNif = requireView().findViewById<TextInputEditText>(R.id.editText_companyNif).text?.toString() ?: "",
				businessName = requireView().findViewById<TextInputEditText>(R.id.editText_businessName).text?.toString() ?: "",
				position = requireView().findViewById<TextInputEditText>(R.id.editText_position).text?.toString() ?: ""
		)
	}


	/**
	 * Clears every error first so that only the current problems are shown. It then checks the
	 * fields in screen order, marks each invalid one, and moves the user to the first of them.
	 * Returns true only when all checks pass.
	 */
	private fun validateForm(): Boolean {
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_tinCountryCode).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_tin).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_name).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_surname).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_lastName).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_phone).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_email).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_businessName).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_country).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_county).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_city).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_address).clearError()
		requireView().findViewById<TextInputLayout>(R.id.textInputLayout_zipCode).clearError()

		// Only the first failing check sets this, because each later check assigns it only while
		// it is still null.
		var firstInvalidView: View? = null
		var valid = true

		// TIN country code
		if (requireView().findViewById<ClickToSelectEditText>(R.id.editText_tinCountryCode).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_tinCountryCode).setCustomError(R.string.required_field)
			firstInvalidView = requireView().findViewById(R.id.editText_tinCountryCode)
			valid = false
		}

		// TIN: required only where the user can edit it. Here it is display-only and getUser does
		// not send it, so an empty stored TIN must not block the update.
		if (requireView().findViewById<TextInputEditText>(R.id.editText_tin).isEnabled &&
				requireView().findViewById<TextInputEditText>(R.id.editText_tin).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_tin).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_tin)
			valid = false
		}

		// Name
		if (requireView().findViewById<TextInputEditText>(R.id.editText_name).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_name).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_name)
			valid = false
		}

		// Surname
		if (requireView().findViewById<TextInputEditText>(R.id.editText_surname).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_surname).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_surname)
			valid = false
		}

		// Last Name
		if (requireView().findViewById<TextInputEditText>(R.id.editText_lastName).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_lastName).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_lastName)
			valid = false
		}

		// Phone
		if (requireView().findViewById<TextInputEditText>(R.id.editText_phone).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_phone).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_phone)
			valid = false
		}

		// Email
		if (requireView().findViewById<TextInputEditText>(R.id.editText_email).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_email).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_email)
			valid = false
		} else if (!requireView().findViewById<TextInputEditText>(R.id.editText_email).text.toString().isEmail()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_email).setCustomError(R.string.validation_error_not_email)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_email)
			valid = false
		}

		// Business Name
		if (requireView().findViewById<CheckBox>(R.id.checkBox_company).isChecked &&
				requireView().findViewById<TextInputEditText>(R.id.editText_businessName).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_businessName).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_businessName)
			valid = false
		}

		// Country
		if (requireView().findViewById<ClickToSelectEditText>(R.id.editText_country).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_country).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_country)
			valid = false
		}

		// County
		if ((mSelectedCountry?.counties?.size ?: 0) > 1 &&
				requireView().findViewById<ClickToSelectEditText>(R.id.editText_county).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_county).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_county)
			valid = false
		}

		// City
		if (requireView().findViewById<TextInputEditText>(R.id.editText_city).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_city).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_city)
			valid = false
		}

		// Address
		if (requireView().findViewById<TextInputEditText>(R.id.editText_address).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_address).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_address)
			valid = false
		}

		// ZIP Code
		if (requireView().findViewById<TextInputEditText>(R.id.editText_zipCode).text.isNullOrBlank()) {
			requireView().findViewById<TextInputLayout>(R.id.textInputLayout_zipCode).setCustomError(R.string.required_field)
			if (firstInvalidView == null) firstInvalidView = requireView().findViewById(R.id.editText_zipCode)
			valid = false
		}

		// Picker fields are not given focus or the keyboard. Instead the scroll view moves so the
		// top of the field's grandparent view is in sight. Text fields lose and then regain focus,
		// so focus is set even if the field already had it, and the keyboard opens on them.
		firstInvalidView?.let { invalidView ->
			if (invalidView is ClickToSelectEditText) {
				(invalidView.parent?.parent as? View)?.let {
					requireView().findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, it.top)
				}
			} else {
				invalidView.clearFocus()
				invalidView.requestFocus()
				activity?.let {
					openKeyboard(it, invalidView)
				}
			}
		}

		// The keyboard is closed only on success, so it stays open on the invalid field otherwise.
		if (valid) {
			activity?.let {
				closeKeyboard(it)
			}
		}

		return valid
	}


	/**
	 * Factory with no arguments; the fragment reads all its data from the injected services.
	 */
	companion object {
		fun newInstance() = AccountGeneralVisitorFragment()
	}
}
