/*
 * Sets or clears a TextInputLayout error, turning the error area on before setting text and off
 * after clearing it.
 */
package es.selrorix.feriazaragoza.extensions

import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout

fun TextInputLayout.clearError() {
    error = null
    isErrorEnabled = false
}

fun TextInputLayout.setCustomError(@StringRes id: Int) {
    isErrorEnabled = true
    error = context.getString(id)
}

fun TextInputLayout.setCustomError(text: String) {
    isErrorEnabled = true
    error = text
}
