/*
 * Inflates a layout holding a SwitchCompat into this row and forwards the switch's check changes
 * to a single OnCheckedChangeListener, which can be replaced or cleared with null.
 */
package es.selrorix.feriazaragoza.ui.custom

import android.content.Context
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import es.selrorix.feriazaragoza.R

/**
 * Action view of a menu item (app:actionViewClass): a heart icon beside a switch. Used to show
 * only the favourites of a list.
 */
class SwitchMenuItem : LinearLayout {

    /**
     * Declared here, not as a Kotlin function type, so Java callers can pass a block lambda.
     */
    interface OnCheckedChangeListener {
        /**
         * Receives the switch's new state after each change.
         */
        fun onCheckedChanged(checked: Boolean)
    }

    private val mSwitch: SwitchCompat
    private var mListener: OnCheckedChangeListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_switch_menu_item, this, true)
        mSwitch = findViewById(R.id.switch_menuItem)
        // Only changes made by the user or by setChecked after the listener is set reach it.
        mSwitch.setOnCheckedChangeListener { _, checked -> mListener?.onCheckedChanged(checked) }
    }

    fun setChecked(checked: Boolean) {
        // Setting the value it already has reports nothing, because the switch only calls its
        // listener on a real change.
        mSwitch.isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // Setting the listener after the first setChecked keeps that initial state from being
        // reported.
        mListener = listener
    }
}
