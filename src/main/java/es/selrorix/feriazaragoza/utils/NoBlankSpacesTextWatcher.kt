/*
 * Strips every space from an EditText as the user types and shows a short toast when it does.
 */
package es.selrorix.feriazaragoza.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast

import es.selrorix.feriazaragoza.R

class NoBlankSpacesTextWatcher(private val editText: EditText) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (editText.text?.toString()?.contains(" ") == true) {
            val newText = editText.text?.toString()?.replace(" ", "") ?: ""
            // setText fires this watcher again, but the new text has no spaces, so the second pass
            // does nothing and the loop ends.
            editText.setText(newText)
            // Puts the cursor at the end, e.g. "a b" becomes "ab" with the cursor after "b".
            editText.setSelection(editText.text.length)
            Toast.makeText(
                editText.context,
                editText.context.getString(R.string.cannot_use_blank_spaces),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
