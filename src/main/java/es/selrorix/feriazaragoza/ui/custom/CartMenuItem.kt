/*
 * A menu action view that inflates its own layout into itself and keeps a reference to the badge
 * text, which setQuantity updates.
 */
package es.selrorix.feriazaragoza.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import es.selrorix.feriazaragoza.R

/**
 * Action view of the cart menu item (app:actionViewClass): a cart icon with a badge showing how
 * many lines the cart holds. Clicks go to the listener set with setOnClickListener.
 */
class CartMenuItem : FrameLayout {

    private val mTextViewQuantity: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cart_menu_item, this, true)
        mTextViewQuantity = findViewById(R.id.textView_cartQuantity)
        // Makes the whole frame take presses.
        isClickable = true
        // Starts with the badge hidden until a count is set.
        setQuantity(0)
    }

    /**
     * The badge is hidden for an empty cart.
     */
    fun setQuantity(quantity: Int) {
        // Example: 3 shows "3" with the badge visible; 0 or a negative count hides it.
        mTextViewQuantity.text = quantity.toString()
        mTextViewQuantity.visibility = if (quantity > 0) View.VISIBLE else View.GONE
    }
}
