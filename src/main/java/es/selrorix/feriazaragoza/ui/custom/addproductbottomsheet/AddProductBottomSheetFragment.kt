/*
 * Builds a bottom sheet around a ProductQuantity. newInstance copies its fields and the resolved
 * button title into the fragment arguments; onCreate rebuilds a ProductQuantity from them and
 * overlays the quantity saved in onSaveInstanceState; onViewCreated wires the buttons. Every
 * change to the quantity goes through clamp, then showQuantity redraws the number and enables or
 * disables the buttons from the same values. Confirming reports the quantity with isPushed true
 * and closes the sheet, while cancel closes it without calling the listener. The listener lives
 * only in a field, so after a recreation it is null until set again.
 */
package es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import es.selrorix.feriazaragoza.R

/**
 * Bottom sheet to choose how many units of a product to add: minus and plus buttons kept within
 * the product's minimum and maximum, and a button that hands the chosen quantity to the listener.
 * The ProductQuantity is kept in the arguments, so the sheet survives being recreated.
 */
class AddProductBottomSheetFragment : BottomSheetDialogFragment() {

    interface OnAddItemFinishedListener {
        /**
         * isPushed is true when the quantity was confirmed with the sheet's button.
         */
        fun onFinish(quantity: Float, isPushed: Boolean)
    }

    companion object {
        /**
         * Argument keys; ARG_QUANTITY also keys the saved state, so both hold the same kind of
         * value.
         */
        private const val ARG_QUANTITY = "quantity"
        private const val ARG_UNIT_OF_MEASURE = "unit_of_measure"
        private const val ARG_MINIMUM_QUANTITY = "minimum_quantity"
        private const val ARG_MAXIMUM_QUANTITY = "maximum_quantity"
        private const val ARG_IN_MODIFY_MODE = "in_modify_mode"
        private const val ARG_RIGHT_BUTTON_TITLE = "right_button_title"

        /**
         * Without a title of its own, the confirm button reads "Añadir" ("Modificar" in modify
         * mode), taken from the activity's resources.
         */
        @JvmStatic
        fun newInstance(activity: Activity?, productQuantity: ProductQuantity): AddProductBottomSheetFragment {
            // With no title of its own and a null activity the title stays null, and the button
            // keeps the text from its layout.
            val title = productQuantity.rightButtonTitle ?: activity?.getString(
                if (productQuantity.isInModifyMode) R.string.add_product_bottom_sheet_modify else R.string.add_product_bottom_sheet_add)

            val fragment = AddProductBottomSheetFragment()
            fragment.arguments = Bundle().apply {
                putFloat(ARG_QUANTITY, productQuantity.quantity)
                putString(ARG_UNIT_OF_MEASURE, productQuantity.unitOfMeasure)
                putFloat(ARG_MINIMUM_QUANTITY, productQuantity.minimumQuantity)
                putFloat(ARG_MAXIMUM_QUANTITY, productQuantity.maximumQuantity)
                putBoolean(ARG_IN_MODIFY_MODE, productQuantity.isInModifyMode)
                putString(ARG_RIGHT_BUTTON_TITLE, title)
            }
            return fragment
        }
    }

    private var mListener: OnAddItemFinishedListener? = null
    private lateinit var mProductQuantity: ProductQuantity

    fun setOnAddItemFinishedListener(listener: OnAddItemFinishedListener?) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the sheet still works, starting at 1 with no upper limit.
        val args = arguments ?: Bundle()
        mProductQuantity = ProductQuantity.Builder()
            .quantity(args.getFloat(ARG_QUANTITY, 1f))
            .unitOfMeasure(args.getString(ARG_UNIT_OF_MEASURE) ?: "")
            .minimumQuantity(args.getFloat(ARG_MINIMUM_QUANTITY, 1f))
            .maximumQuantity(args.getFloat(ARG_MAXIMUM_QUANTITY, Float.MAX_VALUE))
            .isInModifyMode(args.getBoolean(ARG_IN_MODIFY_MODE, false))
            .setRightButtonTitle(args.getString(ARG_RIGHT_BUTTON_TITLE))
            .build()
        // The quantity shown after a recreation is the one chosen so far.
        savedInstanceState?.let { mProductQuantity.quantity = it.getFloat(ARG_QUANTITY, mProductQuantity.quantity) }
        // Clamped here so a stored quantity outside the limits shows as the nearest limit: 0 with
        // minimum 1 becomes 1.
        mProductQuantity.quantity = clamp(mProductQuantity.quantity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_product_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.textView_unitOfMeasure).apply {
            text = mProductQuantity.unitOfMeasure
            visibility = if (mProductQuantity.unitOfMeasure.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        mProductQuantity.rightButtonTitle?.let { view.findViewById<Button>(R.id.button_addProduct).text = it }

        view.findViewById<Button>(R.id.button_decreaseQuantity).setOnClickListener {
            // Steps are whole units, so a fraction is kept: 2.5 goes to 1.5, and at 1.5 with
            // minimum 1 showQuantity has already disabled this button.
            mProductQuantity.quantity = clamp(mProductQuantity.quantity - 1)
            showQuantity(view)
        }
        view.findViewById<Button>(R.id.button_increaseQuantity).setOnClickListener {
            mProductQuantity.quantity = clamp(mProductQuantity.quantity + 1)
            showQuantity(view)
        }
        view.findViewById<Button>(R.id.button_cancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.button_addProduct).setOnClickListener {
            // The listener may be null; the sheet closes either way.
            mListener?.onFinish(mProductQuantity.quantity, true)
            dismiss()
        }

        showQuantity(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the quantity is saved; the other fields come back from the arguments in onCreate.
        outState.putFloat(ARG_QUANTITY, mProductQuantity.quantity)
    }

    /**
     * Raises to the minimum first, then caps at the maximum: with limits 1 to 10, 0 gives 1 and 12
     * gives 10. If the minimum is above the maximum, the maximum wins.
     */
    private fun clamp(quantity: Float) =
        Math.min(mProductQuantity.maximumQuantity, Math.max(mProductQuantity.minimumQuantity, quantity))

    /**
     * The buttons follow the limits: minus stops at the minimum, plus at the maximum. Outside
     * modify mode nothing can be added with a quantity of zero.
     */
    private fun showQuantity(view: View) {
        val quantity = mProductQuantity.quantity
        view.findViewById<TextView>(R.id.textView_quantity).text = mProductQuantity.quantityFormatted
        // Example: quantity 3 with limits 1 to 3 enables minus (2 >= 1) and disables plus (4 > 3).
        view.findViewById<Button>(R.id.button_decreaseQuantity).isEnabled = quantity - 1 >= mProductQuantity.minimumQuantity
        view.findViewById<Button>(R.id.button_increaseQuantity).isEnabled = quantity + 1 <= mProductQuantity.maximumQuantity
        // Since clamp keeps the quantity at or above the minimum, the zero check only matters when
        // the minimum is zero or less.
        view.findViewById<Button>(R.id.button_addProduct).isEnabled = mProductQuantity.isInModifyMode || quantity > 0
    }
}
