/*
 * Shows text in a TextView, or hides the view when the text is null or empty. INVISIBLE keeps its
 * space, GONE collapses it, and hiding also clears the text.
 */
package es.selrorix.feriazaragoza.extensions

import android.view.View
import android.widget.TextView

fun TextView.setTextOrInvisible(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        visibility = View.INVISIBLE
        setText(null)
    } else {
        setText(text)
        visibility = View.VISIBLE
    }
}

fun TextView.setTextOrGone(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
        setText(null)
    } else {
        setText(text)
        visibility = View.VISIBLE
    }
}
