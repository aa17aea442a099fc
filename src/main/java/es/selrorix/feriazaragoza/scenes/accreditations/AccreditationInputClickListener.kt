/*
 * Dialog button handler like the plain accreditation one, except that it sends the text typed into
 * the dialog's input field as the promotional code.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.widget.EditText

import es.selrorix.feriazaragoza.extensions.hideKeyboard

internal class AccreditationInputClickListener(
        private val input: EditText,
        private val activity: FragmentActivity,
        private val fragment: AccreditationsFragment,
        private val accreditationView: AccreditationView,
        private val position: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Loader
        accreditationView.loading = true
        fragment.mAdapter.updateItem(position, accreditationView)

        // Read at click time and passed untrimmed; an empty field sends an empty string rather
        // than null.
        val promotionalCode = input.text.toString()

        // Generate accreditation
        fragment.requestAccreditation(position, accreditationView, promotionalCode)

        // Hide keyboard
        activity.hideKeyboard()
    }
}
