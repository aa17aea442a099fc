/*
 * Dialog button handler that marks one accreditation item as loading, redraws it, requests the
 * accreditation document without a promotional code, and hides the keyboard.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity

import es.selrorix.feriazaragoza.extensions.hideKeyboard

internal class AccreditationClickListener(
        private val activity: FragmentActivity,
        private val fragment: AccreditationsFragment,
        private val accreditationView: AccreditationView,
        private val position: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Loader
        accreditationView.loading = true
        // Redrawing first shows the loader while the request runs; requestAccreditation clears it
        // when the request ends.
        fragment.mAdapter.updateItem(position, accreditationView)

        // Generate accreditation
        fragment.requestAccreditation(position, accreditationView)

        // Hide keyboard
        activity.hideKeyboard()
    }
}
