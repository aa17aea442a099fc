/*
 * Builds a vertical form inside a subclass-supplied LinearLayout from a list of FormField
 * descriptions, optionally followed by a consent checkbox, and later validates and reads it.
 * onViewCreated adds one child per field, plus one last child when getGdpr returns non-null text.
 * renderEditText picks a layout and an input type for each field through getLayout and
 * getInputType. validateFields and getValues later walk the container's children by index, so
 * child i must stay matched to field i and the checkbox must stay last. Every method re-queries
 * the abstract getters, so subclasses must return the same list, container and text on each call.
 */
package es.selrorix.feriazaragoza.ui.custom

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.entities.FormField
import es.selrorix.feriazaragoza.modelextranet.entities.StringSelector
import es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext.ClickToSelectEditText

abstract class DynamicFieldsFragment : BaseFragment() {

    /**
     * Field descriptions in display order; container child i is rendered from entry i.
     */
    protected abstract fun getFormFieldList(): List<FormField>

    protected abstract fun getContainer(): LinearLayout

    /**
     * Consent text; when non-null, a checkbox is appended after the fields and must be ticked for
     * validateFields to pass.
     */
    protected abstract fun getGdpr(): String?


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: 3 fields plus consent text gives size 4, and index 3 renders the checkbox.
        val size = if (getGdpr() != null) {
            getFormFieldList().size + 1
        } else {
            getFormFieldList().size
        }

        for (i in 0 until size) {
            getContainer().addView(renderEditText(i))
        }
    }

    /**
     * Checks every child instead of stopping at the first failure, so all errors show at once; it
     * returns false if any check failed.
     */
    fun validateFields(): Boolean {
        var valid = true
        val container = getContainer()
        for (i in 0 until container.childCount) {
            // The last child is the checkbox only when consent text exists; its text turns red
            // while unticked and black once ticked.
            if (getGdpr() != null && i == container.childCount - 1) {
                val checkBox = container.getChildAt(i) as CheckBox
                context?.let { checkBox.setTextColor(ContextCompat.getColor(it, if (checkBox.isChecked) android.R.color.black else android.R.color.holo_red_dark)) }
                if (!checkBox.isChecked) valid = checkBox.isChecked
                continue
            }
            val formField = getFormFieldList()[i]
            // A required field whose child is not a TextInputLayout is not checked.
            if (formField.required && container.getChildAt(i) is TextInputLayout) {
                val textInputLayout = container.getChildAt(i) as TextInputLayout
                textInputLayout.clearError()
                // Whitespace-only input counts as empty.
                if (textInputLayout.editText?.text.isNullOrBlank()) {
                    textInputLayout.setCustomError(R.string.required_field)
                    valid = false
                }
            }
        }
        return valid
    }

    /**
     * Clears errors and collects each TextInputLayout's text in child order; the checkbox adds no
     * entry, so the result lines up with getFormFieldList. A missing EditText yields the string
     * "null".
     */
    fun getValues(): List<String> {
        val list = ArrayList<String>()
        val container = getContainer()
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
        // Index equal to the field count is the consent slot, reached only when consent text
        // exists.
        if (getGdpr() != null && index == getFormFieldList().size) {
            val view = layoutInflater.inflate(R.layout.dialog_dynamic_fields_gdpr_field, getContainer(), false)
            val checkBoxGdpr = view.findViewById<CheckBox>(R.id.checkBox_gdpr)
            checkBoxGdpr.text = getGdpr()
            // Only sets black text on ticking; unticking leaves the colour alone until
            // validateFields runs again.
            checkBoxGdpr.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    context?.let { checkBoxGdpr.setTextColor(ContextCompat.getColor(it, android.R.color.black)) }
                }
            }
            return checkBoxGdpr
        } else {
            val view = layoutInflater.inflate(getLayout(FormField.FormFieldType.getFormFieldTypeById(getFormFieldList()[index].type)), getContainer(), false)
            val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayout)
            val editText = view.findViewById<EditText>(R.id.editText)
            // Earlier fields get Next and the last form field gets Done, so the keyboard steps
            // through them in order; the checkbox is not counted.
            editText.imeOptions = if (index < getFormFieldList().size - 1) {
                EditorInfo.IME_ACTION_NEXT
            } else {
                EditorInfo.IME_ACTION_DONE
            }
            editText.inputType = getInputType(FormField.FormFieldType.getFormFieldTypeById(getFormFieldList()[index].type))
            // Hint is tag, a space, then " *" if required, e.g. tag "Name" required gives "Name
            // *".
            val sb = StringBuilder()
            sb.append(getFormFieldList()[index].tag)
                .append(' ')
                .append(if (getFormFieldList()[index].required) " *" else "")

            textInputLayout.hint = sb.toString()
            // The selector layout must hold a ClickToSelectEditText at R.id.editText or this cast
            // fails; null options give an empty item list.
            if (FormField.FormFieldType.getFormFieldTypeById(getFormFieldList()[index].type) == FormField.FormFieldType.FIELD_SELECTOR) {
                val list = ArrayList<StringSelector>()
                getFormFieldList()[index].options?.forEach {
                    list.add(StringSelector(it))
                }
                (editText as ClickToSelectEditText).setItems(list)
            }
            return textInputLayout
        }
    }

    /**
     * Only the selector type gets the selector layout; every other type, including null, uses the
     * string layout.
     */
    private fun getLayout(formFieldType: FormField.FormFieldType?): Int {
        var layout = R.layout.dialog_dynamic_fields_string_field
        when (formFieldType) {
            FormField.FormFieldType.FIELD_SELECTOR -> layout = R.layout.dialog_dynamic_fields_selector_field
            else -> {}
        }
        return layout
    }

    /**
     * Numeric fields get the number input class; all others get plain text without suggestions.
     */
    private fun getInputType(formFieldType: FormField.FormFieldType?): Int {
        var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        when (formFieldType) {
            FormField.FormFieldType.FIELD_NUMERIC -> inputType = InputType.TYPE_CLASS_NUMBER
            else -> {}
        }
        return inputType
    }
}
