/*
 * Shows one form whose data arrives as a JSON string in the fragment arguments. The injected Gson
 * parses it in onCreate. The form then answers the dynamic-fields base class overrides with its
 * field list, its GDPR text and the container to fill. Title and description are written into
 * their text views once the activity is created.
 */
package es.selrorix.feriazaragoza.scenes.forms

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.modelextranet.entities.Form
import es.selrorix.feriazaragoza.modelextranet.entities.FormField
import es.selrorix.feriazaragoza.ui.custom.DynamicFieldsFragment

import java.util.ArrayList

import org.koin.android.ext.android.inject

private const val ARG_FORM = "ARG_FORM"

class FormsFragment : DynamicFieldsFragment() {

    private val mGson: Gson by inject()
    /**
     * Assigned only in onCreate when arguments exist; without arguments any later read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mForm: Form

    override fun getContainer(): LinearLayout {
        // The view!! call throws if the fragment has no view yet or it has been destroyed.
        return view!!.findViewById(R.id.container)
    }

    override fun getFormFieldList(): List<FormField> {
        // A form with null fields yields an empty list instead of null.
        return mForm.fields?: ArrayList()
    }

    override fun getGdpr(): String? {
        return mForm.gdpr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mForm = mGson.fromJson(args.getString(ARG_FORM), Form::class.java)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        view!!.findViewById<TextView>(R.id.textView_title).text = mForm.name
        view!!.findViewById<TextView>(R.id.textView_description).text = mForm.description
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_forms
    }

    companion object {
        /**
         * Stores the JSON-encoded form under ARG_FORM so the argument bundle carries it across
         * fragment recreation, and onCreate decodes it again.
         */
        @JvmStatic
        fun newInstance(form: String) =
            FormsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FORM, form)
                }
            }
    }
}
