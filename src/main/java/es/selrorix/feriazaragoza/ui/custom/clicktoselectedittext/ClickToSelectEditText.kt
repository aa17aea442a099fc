/*
 * A text field that works as a pick list: tapping it opens a dialog listing the labels of the
 * items passed to setItems. The picked label becomes the field's text, and the listener gets the
 * matching Listable and its index. The hint read at construction is used as the dialog title.
 * setItems must be called before taps do anything.
 */
package es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext

import android.content.Context
import android.graphics.Canvas
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AlertDialog
import android.util.AttributeSet

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.modelextranet.Listable

class ClickToSelectEditText : TextInputEditText {

    private var mListener : ((Listable, Int) -> Unit)? = null
    private var mItems : List<Listable> = emptyList()
    private var mListableItems = mutableListOf<String>()
    private var mHint : CharSequence?

    constructor(context: Context) : super(context) {
        mHint = hint
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mHint = hint
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mHint = hint
    }

    /**
     * Focus is turned off on every draw, so a tap reaches the click listener instead of opening
     * the keyboard.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        isFocusable = false
        isClickable = true
    }

    /**
     * Rebuilds mListableItems so that index i holds the label of mItems[i]; the dialog relies on
     * the two lists lining up. An empty list gives a dialog with only the close button.
     */
    fun setItems(items: List<Listable>) {
        this.mItems = items
        mListableItems.clear()
        mItems.forEach { mListableItems.add(it.getLabel()) }
        configureOnClickListener()
    }

    private fun configureOnClickListener() {
        setOnClickListener { view ->
            val builder = AlertDialog.Builder(view.context)

            builder.setTitle(mHint)

            val items = mListableItems.toTypedArray()
            // i is the tapped row, e.g. 2 sets the third label as text and passes mItems[2] with
            // 2.
            builder.setItems(items, { _, i ->
                setText(mListableItems[i])
                mListener?.invoke(mItems[i], i)
            })

            builder.setPositiveButton(R.string.close, null)
            builder.create().show()
        }
    }

    fun setOnItemSelectedListener(listener: (Listable, Int) -> Unit) {
        this.mListener = listener
    }
}
