/*
 * Lets the user request an appointment with one exhibitor, which arrives as JSON in the navigation
 * arguments and is decoded in onCreate before its name fills the toolbar and header. A date
 * dialog, limited to the configured start and end dates, opens a time dialog, and their combined
 * result is kept in mSelectedDate. The create button checks the date and then the subject, asks
 * for confirmation, and then calls the appointments service off the main thread. On success it
 * opens the appointment detail screen with the result as JSON, and on failure it shows a toast;
 * stateLoading and stateForm switch between the progress bar and the form during the request.
 */
package es.selrorix.feriazaragoza.scenes.appointmentnew

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import butterknife.OnClick

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.closeKeyboard
import es.selrorix.feriazaragoza.extensions.newDatePickerDialog
import es.selrorix.feriazaragoza.extensions.newTimePickerDialog
import es.selrorix.feriazaragoza.extensions.openKeyboard
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.modelextranet.services.AppointmentsService
import es.selrorix.feriazaragoza.scenes.appointmentdetail.AppointmentDetailFragmentArgs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime
import org.koin.android.ext.android.inject

class AppointmentNewFragment : BaseFragment() {

    /**
     * Set only in onCreate from the arguments, and read later for the toolbar title, the
     * confirmation text and the exhibitor reference sent to the service.
     */
    private lateinit var mExhibitor: Exhibitor

    private val mAppointmentsService: AppointmentsService by inject()
    private val mGson: Gson by inject()
    private val mConfigManager : ConfigManager by inject()

    /**
     * Stays null until both the date and the time dialogs have been confirmed; validateForm checks
     * it for null, which is what makes the later `!!` uses hold.
     */
    private var mSelectedDate: DateTime? = null

    override fun getLayoutResource(): Int = R.layout.fragment_appointment_new

    override fun getScreenNameForAnalytics(): String = "Nueva cita"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(arguments!=null) {
            val args = AppointmentNewFragmentArgs.fromBundle(arguments!!)
            mExhibitor = mGson.fromJson(args.exhibitor, Exhibitor::class.java)
        } else {
            (activity as? BaseActivity)?.showToast(getString(R.string.error_load_exhibitor))
            // Without arguments there is no exhibitor to book with, so the user gets a toast and
            // is sent back.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar, "Pedir cita con ${mExhibitor.name}")

        requireView().findViewById<TextView>(R.id.textView_name).text = mExhibitor.name
    }

    override fun onPause() {
        activity?.let { closeKeyboard(it) }
        super.onPause()
    }

    @OnClick(R.id.button_selectDate)
    fun onSelectDateClick() {
        this.context?.let {
            val initialDate = DateTime.now()

            // Both dialogs open at the current moment. The date listener only opens the time
            // dialog, so choosing a date alone never changes mSelectedDate, and cancelling the
            // time dialog keeps the earlier value. The month from the date dialog is zero-based
            // while Joda months start at 1, so 5 March arrives as month 2 and becomes
            // DateTime(year, 3, 5, …).
            newDatePickerDialog(it, initialDate, mConfigManager.startDate, mConfigManager.endDate,
                    DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        newTimePickerDialog(it,  initialDate, TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                            mSelectedDate = DateTime(year, month+1, day, hour, minute)
                            // The button shows the chosen moment, for example "05/03/2024 -
                            // 10:30".
                            requireView().findViewById<Button>(R.id.button_selectDate).text = "${mSelectedDate?.toString("dd/MM/yyyy - HH:mm")}"
                        }).show()
                    }).show()
        }
    }

    @OnClick(R.id.button_createAppointment)
    fun onCreateAppointmentClick() {
        activity?.let { closeKeyboard(it) }

        // Returning here means the confirmation dialog and createAppointment only run with a
        // non-null mSelectedDate.
        if(!validateForm())
            return

        this.context?.let {
            AlertDialog.Builder(it)
                    .setTitle("Concertar cita")
                    .setMessage("¿Desea concertar una cita con ${mExhibitor.name} el día ${mSelectedDate!!.toString("dd/MM/yyyy")} a las ${mSelectedDate!!.toString("HH:mm")}?")
                    .setPositiveButton("Concertar cita") { _, _ -> createAppointment() }
                    .setNegativeButton("Cancelar", null)
                    .show()
        }
    }

    /**
     * Clears any earlier subject error first, then checks the date before the subject. The subject
     * is only checked when a date exists, so at most one problem is reported per tap. A missing
     * date shows a toast, and a blank subject shows an inline error with the keyboard opened on
     * that field.
     */
    private fun validateForm(): Boolean {

        requireView().findViewById<TextInputLayout>(R.id.textInputLayout_subject).clearError()

        var validForm = true
        var viewToFocus: View? = null

        if(mSelectedDate == null) {
            Toast.makeText(activity, "Debe seleccionar una fecha", Toast.LENGTH_SHORT).show()
            validForm = false
        }

        if(validForm && requireView().findViewById<EditText>(R.id.editText_subject).text.isNullOrBlank()) {
            validForm = false
            viewToFocus = requireView().findViewById(R.id.textInputLayout_subject)
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout_subject).setCustomError(R.string.required_field)
        }

        if(viewToFocus != null) {
            // Clearing focus before requesting it again moves focus back to the field even if it
            // already had it.
            viewToFocus.clearFocus()
            viewToFocus.requestFocus()
            activity?.let { openKeyboard(it, viewToFocus) }
        }

        return validForm
    }

    /**
     * Reads the subject text at the moment of confirmation. The subscription is registered through
     * addDisposable, and both the success and error paths restore the form with stateForm.
     */
    private fun createAppointment() {
        stateLoading()

        addDisposable(mAppointmentsService.createAppointment(exhibitorId = mExhibitor.reference, startDateTime = mSelectedDate!!, subject = requireView().findViewById<EditText>(R.id.editText_subject).text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { appointment ->
                            NavHostFragment.findNavController(this).navigate(R.id.action_appointmentDetail_fromAppointmentNew,
                                    AppointmentDetailFragmentArgs.Builder(mGson.toJson(appointment)).build().toBundle())
                            stateForm()
                        }
                        ,
                        {
                            Toast.makeText(activity,"Ha ocurrido un error, prueba más tarde", Toast.LENGTH_LONG).show()
                            stateForm()
                        }
                ))
    }

    /**
     * Hiding the form and the create button while the request runs means the button cannot be
     * pressed again until stateForm brings it back.
     */
    private fun stateLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.separator).visibility = View.GONE
        requireView().findViewById<Button>(R.id.button_createAppointment).visibility = View.GONE
    }

    private fun stateForm() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.separator).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.button_createAppointment).visibility = View.VISIBLE
    }

}
