/*
 * Shows one appointment and lets an exhibitor accept or reject it. onCreate parses the appointment
 * from the navigation arguments with Gson and leaves the screen if that fails. onActivityCreated
 * wires the buttons and fills the views through showAppointment, which uses the stored role to
 * decide what each side sees. updateStatus sends the new status and an optional answer on an IO
 * thread, swapping the progress bar for the content while it runs. On success it replaces
 * mAppointment with the server's copy and redraws.
 */
package es.selrorix.feriazaragoza.scenes.appointmentdetail

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.hideKeyboard
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.entities.Appointment
import es.selrorix.feriazaragoza.modelextranet.entities.requests.AppointmentStatusRequest
import es.selrorix.feriazaragoza.modelextranet.services.AppointmentsService
import es.selrorix.feriazaragoza.scenes.agenda.AppointmentAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

/**
 * One appointment, which arrives as JSON in the navigation arguments. An exhibitor can accept or
 * reject a pending appointment, with an optional answer for the visitor.
 */
class AppointmentDetailFragment : BaseFragment() {

    private val mAppointmentsService: AppointmentsService by inject()
    private val mExtranetPrefsManager: ExtranetPrefsManager by inject()
    private val mGson: Gson by inject()

    /**
     * Null until onCreate parses the arguments, and it stays null if they are missing or
     * unreadable. Every use goes through a null check.
     */
    private var mAppointment: Appointment? = null

    override fun getLayoutResource() = R.layout.fragment_appointment_detail

    override fun getScreenNameForAnalytics() = "Detalle de cita"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing or unreadable arguments leave mAppointment null: the screen reports it and leaves.
        mAppointment = try {
            // fromBundle throws on a missing or null appointment and Gson throws on malformed
            // JSON; both land in the catch. A null arguments bundle gives null through let.
            arguments?.let { mGson.fromJson(AppointmentDetailFragmentArgs.fromBundle(it).appointment, Appointment::class.java) }
        } catch (e: Exception) {
            null
        }
        if (mAppointment == null) {
            (activity as? BaseActivity)?.showToast(getString(R.string.appointment_detail_load_error))
            // The buttons are still wired later, but updateStatus returns at once when there is no
            // appointment.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireView works here because the view already exists when onActivityCreated runs.
        setupActionBar(requireView().findViewById<Toolbar>(R.id.toolbar), getString(R.string.appointment_detail_title))

        requireView().findViewById<Button>(R.id.button_accept).setOnClickListener {
            updateStatus(Appointment.STATUS_ACCEPTED)
        }
        requireView().findViewById<Button>(R.id.button_reject).setOnClickListener {
            updateStatus(Appointment.STATUS_REJECTED)
        }

        mAppointment?.let { showAppointment(it) }
    }

    override fun onPause() {
        // The keyboard is hidden before the pause, so it does not stay open over the next screen.
        activity?.hideKeyboard()
        super.onPause()
    }

    /**
     * Compared with the exact string "exhibitor". Any other role, or no stored role, counts as a
     * visitor.
     */
    private fun isExhibitor() = mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetUserRole) == "exhibitor"

    /**
     * An exhibitor sees who asked for the meeting; a visitor sees the exhibitor, its contact
     * person and email. Empty fields are hidden.
     */
    private fun showAppointment(appointment: Appointment) {
        val view = requireView()
        // The role is read once, so every field below uses the same answer.
        val exhibitor = isExhibitor()

        view.findViewById<TextView>(R.id.textView_status).apply {
            // Same label and color as the agenda row, taken from AppointmentAdapter's companion.
            text = AppointmentAdapter.statusLabel(this, appointment.status)
            setTextColor(ContextCompat.getColor(context, AppointmentAdapter.statusColor(appointment.status)))
        }
        view.findViewById<TextView>(R.id.textView_name).text =
                if (exhibitor) appointment.visitorName else appointment.exhibitorName
        view.findViewById<TextView>(R.id.textView_date).text =
                appointment.getDateTime().toString("dd/MM/yyyy - HH:mm")

        // For an exhibitor null is passed, so showField hides both the contact row and the email
        // row.
        showField(view, R.id.textView_contactPersonCaption, R.id.textView_contactPerson, if (exhibitor) null else appointment.contactPerson)
        showField(view, R.id.textView_emailCaption, R.id.textView_email, if (exhibitor) null else appointment.exhibitorEmail)
        showField(view, R.id.textView_subjectCaption, R.id.textView_subject, appointment.subject)
        // Both sides see the stored answer, if there is one.
        showField(view, R.id.textView_responseCaption, R.id.textView_response, appointment.response)

        // Only the exhibitor answers, and only while the appointment is pending.
        view.findViewById<View>(R.id.container_reply).visibility =
                if (exhibitor && appointment.status == Appointment.STATUS_PENDING) View.VISIBLE else View.GONE
    }

    private fun showField(view: View, captionId: Int, valueId: Int, value: String?) {
        // Caption and value share one visibility, so a caption never shows without its value.
        // Null, empty and blank values all hide.
        val visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(captionId).visibility = visibility
        view.findViewById<TextView>(valueId).apply {
            text = value
            // Inside apply, this.visibility is the TextView's property; an unqualified visibility
            // would resolve to the local val.
            this.visibility = visibility
        }
    }

    /**
     * The answer is sent only when something was typed. The screen then shows the appointment the
     * server returns.
     */
    private fun updateStatus(status: String) {
        // With no parsed appointment, the buttons do nothing.
        val appointment = mAppointment ?: return
        activity?.hideKeyboard()

        // The answer is trimmed, so one made only of spaces counts as empty and is sent as null.
        val response = requireView().findViewById<EditText>(R.id.editText_response).text.toString().trim()
        // The progress bar replaces the scroll view until either outcome calls stateData.
        stateLoading()

        // The request runs on Schedulers.io and results come back on the main thread, because both
        // handlers touch views.
        addDisposable(mAppointmentsService.updateAppointment(appointment.id,
                AppointmentStatusRequest(status, if (response.isEmpty()) null else response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updated ->
                    mAppointment = updated
                    // Redrawn from the server's copy. Once the appointment is no longer pending,
                    // the reply area hides, so it cannot be answered twice from this screen.
                    showAppointment(updated)
                    stateData()
                    // The toast follows the status that was requested, not the one returned.
                    Toast.makeText(activity,
                            if (status == Appointment.STATUS_ACCEPTED) R.string.appointment_detail_accepted else R.string.appointment_detail_rejected,
                            Toast.LENGTH_SHORT).show()
                }, {
                    // On failure the old appointment stays shown and the typed answer stays in the
                    // field for another try.
                    stateData()
                    Toast.makeText(activity, R.string.appointment_detail_update_error, Toast.LENGTH_LONG).show()
                }))
    }

    private fun stateLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
    }

    private fun stateData() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
    }
}
