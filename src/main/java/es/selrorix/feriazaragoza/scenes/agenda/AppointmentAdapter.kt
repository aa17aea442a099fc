/*
 * Lists appointments in a RecyclerView through ItemClickAdapter. Each holder registers its click
 * handler once, when it is created, and bind fills the row from one appointment. The role given at
 * construction decides whose name the row shows. The companion's statusLabel and statusColor turn
 * a status string into text and a color resource. The detail screen uses them too, so a row and
 * its detail always show the same label and color.
 */
package es.selrorix.feriazaragoza.scenes.agenda

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.modelextranet.entities.Appointment

/**
 * One row per appointment: time, the other party, subject and status. An exhibitor sees the
 * visitor's name; a visitor sees the exhibitor's name.
 */
class AppointmentAdapter(context: Activity?, private val isExhibitor: Boolean) :
		ItemClickAdapter<Appointment, AppointmentAdapter.AppointmentViewHolder>(context) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
		// attachToRoot is false because RecyclerView adds the view itself; the parent is passed
		// only for its layout params.
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_appointment_adapter, parent, false)

		return AppointmentViewHolder(view)
	}

	override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	inner class AppointmentViewHolder(itemView: View) : BaseAdapter<Appointment, AppointmentViewHolder>.BaseViewHolder(itemView, false) {

		init {
			// The listener is read at tap time, so one set after the rows exist still gets taps.
			itemView.setOnClickListener {
				// adapterPosition is NO_POSITION while a row is being removed or before layout has
				// caught up with a data change. The tap is ignored then, so it never reads a wrong
				// item.
				if (adapterPosition != RecyclerView.NO_POSITION) {
					listener?.onItemClick(getItem(adapterPosition), adapterPosition, itemView)
				}
			}
		}

		fun bind(appointment: Appointment) {
			// 24-hour pattern: an appointment at half past five in the afternoon shows 17:30.
			itemView.findViewById<TextView>(R.id.textView_hour).text = appointment.getDateTime().toString("HH:mm")
			itemView.findViewById<TextView>(R.id.textView_name).text =
					if (isExhibitor) appointment.visitorName else appointment.exhibitorName

			val subject = itemView.findViewById<TextView>(R.id.textView_subject)
			subject.text = appointment.subject
			// Hidden when null, empty or only spaces. The text is still set first, so a recycled
			// row never keeps an old subject.
			subject.visibility = if (appointment.subject.isNullOrBlank()) View.GONE else View.VISIBLE

			val status = itemView.findViewById<TextView>(R.id.textView_status)
			status.text = statusLabel(itemView, appointment.status)
			status.setTextColor(ContextCompat.getColor(itemView.context, statusColor(appointment.status)))
		}
	}

	companion object {

		/**
		 * Any status other than the three known ones is shown as it comes.
		 */
		fun statusLabel(view: View, status: String): String = when (status) {
			Appointment.STATUS_PENDING -> view.context.getString(R.string.appointment_status_pending)
			Appointment.STATUS_ACCEPTED -> view.context.getString(R.string.appointment_status_accepted)
			Appointment.STATUS_REJECTED -> view.context.getString(R.string.appointment_status_rejected)
			else -> status
		}

		/**
		 * Pending and any unknown status share the pending color. An unlisted status therefore
		 * looks pending in color, while its label shows the raw value.
		 */
		fun statusColor(status: String): Int = when (status) {
			Appointment.STATUS_ACCEPTED -> R.color.appointment_status_accepted
			Appointment.STATUS_REJECTED -> R.color.appointment_status_rejected
			else -> R.color.appointment_status_pending
		}
	}
}
