/*
 * Routes taps on the accreditations grid. An item with a type is marked loading and redrawn, then
 * the fragment requests its voucher; later taps return early while it loads. An item without a
 * type opens a dialog built from the shared input layout. Its three buttons hand the item and its
 * position to separate listeners: one requests with the typed code, one requests without a code,
 * and one cancels.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter

/**
 * Taps on the accreditations grid. A voucher is requested at once; the accreditation first asks
 * for an optional promotional code: "Generar" sends the typed code, "Sin código" sends none.
 * Items still loading ignore taps.
 */
class AccreditationItemClickListener(private val fragment: AccreditationsFragment) :
        ItemClickAdapter.OnItemClickListener<AccreditationView> {

    override fun onItemClick(item: AccreditationView, adapterPosition: Int, view: View?) {
        // Stops a second request for the same item while the first is still running.
        if (item.loading) {
            return
        }

        // A non-null type marks a voucher; null marks an accreditation, which goes through the
        // code dialog.
        if (item.type != null) {
            // Loader
            item.loading = true
            // The row is redrawn before the request starts, so its loader shows even if the answer
            // comes back quickly.
            fragment.mAdapter.updateItem(adapterPosition, item)

            fragment.requestDiscountVoucherDocument(adapterPosition, item)
        } else {
            showPromotionalCodeDialog(item, adapterPosition)
        }
    }

    private fun showPromotionalCodeDialog(item: AccreditationView, position: Int) {
        // A fragment that is not attached has no activity to build the dialog on, so the tap is
        // dropped.
        val activity = fragment.activity ?: return

        // The null root is fine because the dialog supplies the parent through setView.
        val dialogView = activity.layoutInflater.inflate(R.layout.fragment_dialog_input, null)
        dialogView.findViewById<TextView>(R.id.textViewDialogTitle).text = item.name
        dialogView.findViewById<TextView>(R.id.textViewDialogMessage).text =
                activity.getString(R.string.accreditation_promotional_code_message)
        dialogView.findViewById<TextInputLayout>(R.id.textInputLayout).hint =
                activity.getString(R.string.accreditation_promotional_code)
        // This same EditText instance goes to the positive listener, so it can read whatever was
        // typed by the time the button is tapped.
        val input = dialogView.findViewById<TextInputEditText>(R.id.editText)

        AlertDialog.Builder(activity)
                .setView(dialogView)
                .setPositiveButton(R.string.accreditation_generate,
                        AccreditationInputClickListener(input, activity, fragment, item, position))
                .setNeutralButton(R.string.accreditation_without_code,
                        AccreditationClickListener(activity, fragment, item, position))
                .setNegativeButton(R.string.accreditation_cancel, CancelClickListener(activity))
                .show()
    }
}
