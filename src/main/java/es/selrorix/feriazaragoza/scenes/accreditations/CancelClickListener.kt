/*
 * Negative dialog button handler: cancels the dialog without touching any item's loading state or
 * starting a request, then hides the keyboard.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity

import es.selrorix.feriazaragoza.extensions.hideKeyboard

internal class CancelClickListener(
        private val activity: FragmentActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()

        // Hide keyboard
        activity.hideKeyboard()
    }
}
