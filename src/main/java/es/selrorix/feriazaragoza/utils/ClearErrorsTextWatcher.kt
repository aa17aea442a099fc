/*
 * A TextWatcher that acts only once each edit is done, calling the clearError extension on the
 * TextInputLayout it was built with.
 */
package es.selrorix.feriazaragoza.utils

import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher

import es.selrorix.feriazaragoza.extensions.clearError

/**
 * Clears the error of the given layout as soon as its text changes.
 */
class ClearErrorsTextWatcher(private val textInputLayout: TextInputLayout) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        textInputLayout.clearError()
    }

    /**
     * Nothing is needed before or during the change; afterTextChanged does the work.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
