/*
 * Builds a progress dialog that can't be cancelled, from the dialog_progress layout, with the
 * message in its textView. Returns null for a null context; the caller must show it.
 */
package es.selrorix.feriazaragoza.extensions

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import es.selrorix.feriazaragoza.R

fun Context?.newProgressDialog(message: String = ""): AlertDialog? {
    return if (this != null) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null, false)
        AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create().apply { view.findViewById<TextView>(R.id.textView).setText(message) }
    } else null
}
