/*
 * Describes one form field whose numeric type code resolves to a FormFieldType through
 * getFormFieldTypeById; value is its only mutable property.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

data class FormField (val id: Int,
                 val type: Int,
                 val tag: String,
                 val options: List<String>?,
                 val required: Boolean,
                 val order: Int,
                 var value: String?) {

    enum class FormFieldType {
        FIELD_TEXT,
        FIELD_SELECTOR,
        FIELD_NUMERIC;

        companion object {
            fun getFormFieldTypeById(value: Int): FormFieldType? {
                // Only codes 3, 6 and 12 match; any other code, such as 1, yields null.
                return when (value) {
                    3 -> FIELD_TEXT
                    6 -> FIELD_SELECTOR
                    12 -> FIELD_NUMERIC
                    else -> null
                }
            }
        }
    }
}
