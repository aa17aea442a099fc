/*
 * Shows a dialog with numEditTexts text fields, one per ticket, all labelled with the
 * DynamicField's name, and hands their texts to an accept listener. onCreate inflates the layout
 * and builds the fields. It also wires Accept to validateFields, then getValues, then the
 * listener, then dismiss. Cancel only dismisses, and the listener is not called. The listener is
 * read at click time, so setOnAcceptListener works any time before Accept is tapped.
 */
package es.selrorix.feriazaragoza.ui.custom

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.entities.DynamicField

/**
 * Construction throws for numEditTexts below 1, so the dialog always has at least one field.
 */
class DynamicFieldsStringAlertDialog(context: Context, private val dynamicField: DynamicField, private val numEditTexts: Int) : AlertDialog(context) {

    private var container: LinearLayout? = null
    private var buttonAccept: Button? = null
    private var buttonCancel: Button? = null
    /**
     * Receives the texts in ticket order; while unset, Accept still validates and dismisses.
     */
    private var mListener: ((List<String>) -> Unit)? = null

    init {
        if (numEditTexts < 1) throw IllegalArgumentException("numEditTexts must be greater than 0")
    }

    fun setOnAcceptListener(listener: (List<String>) -> Unit) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dynamic_fields_string)
        // Allow the soft keyboard to show for the edit texts inside the dialog
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside touches do not dismiss the dialog.
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        buttonAccept = findViewById(R.id.button_accept)
        buttonCancel = findViewById(R.id.button_cancel)
        for (i in 0 until numEditTexts) {
            container?.addView(renderEditText(i))
        }
        buttonAccept?.setOnClickListener {
            if (validateFields()) {
                // Values are read and delivered before dismiss.
                mListener?.invoke(getValues())
                dismiss()
            } else {
                // On failure the dialog stays open with the error already shown on the blank
                // field.
                Toast.makeText(context, "Los campos son obligatorios", Toast.LENGTH_LONG).show()
            }

        }
        buttonCancel?.setOnClickListener {
            dismiss()
        }
    }

    private fun validateFields(): Boolean {
        // An optional field always passes, even if every box is blank.
        if (!dynamicField.required) return true
        // Before onCreate the container is null, which counts as valid.
        val container = container ?: return true
        for (i in 0..container.childCount) {
            if (container.getChildAt(i) is TextInputLayout) {
                val textInputLayout = container.getChildAt(i) as TextInputLayout
                textInputLayout.clearError()
                // Stops at the first blank field, so only that field shows the error;
                // whitespace-only input counts as blank.
                if (textInputLayout.editText?.text.isNullOrBlank()) {
                    textInputLayout.setCustomError(R.string.required_field)
                    return false
                }
            }
        }
        return true
    }

    private fun getValues(): List<String> {
        val list = ArrayList<String>()
        // Before onCreate the container is null, so the result is empty; a missing EditText yields
        // the string "null".
        val container = container ?: return list
        for (i in 0..container.childCount) {
            if (container.getChildAt(i) is TextInputLayout) {
                val textInputLayout = container.getChildAt(i) as TextInputLayout
                textInputLayout.clearError()
                list.add(textInputLayout.editText?.text.toString())
            }
        }
        return list
    }

    private fun renderEditText(index: Int): View {
        val view = layoutInflater.inflate(R.layout.dialog_dynamic_fields_string_field, container, false)
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayout)
        val editText = view.findViewById<EditText>(R.id.editText)
        // Example: numEditTexts 3 gives Next on indexes 0 and 1 and Done on 2.
        editText.imeOptions = if (index < numEditTexts - 1) {
            EditorInfo.IME_ACTION_NEXT
        } else {
            EditorInfo.IME_ACTION_DONE
        }
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Example: name "Name", required, index 0 gives "Name para ticket 1 *".
        textInputLayout.hint = dynamicField.name + " para ticket " + (index + 1) + if (dynamicField.required) " *" else ""
        return textInputLayout
    }
}
