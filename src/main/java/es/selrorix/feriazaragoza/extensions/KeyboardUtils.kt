/*
 * Shows or hides the soft keyboard through the InputMethodManager service and returns quietly on
 * null arguments.
 */
package es.selrorix.feriazaragoza.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Focuses the view and shows the soft keyboard for it. Does nothing without an activity or view.
 */
fun openKeyboard(activity: Activity?, view: View?) {
    if (activity == null || view == null) return
    view.requestFocus()
    // SHOW_IMPLICIT is a request that the system may decline. Focus is requested first so that the
    // input goes to this view.
    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Hides the soft keyboard of the activity's focused view, if there is one.
 */
fun closeKeyboard(activity: Activity?) {
    // Both lets are null-safe, so a null activity or an activity with no focused view makes this a
    // no-op.
    activity?.let { a -> a.currentFocus?.let { a.hideKeyboard(it) } }
}
