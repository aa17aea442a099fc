/*
 * Reserves and paints a divider below each row of a RecyclerView, except the last adapter
 * position. The constructor resolves the drawable and its thickness once. getItemOffsets adds that
 * thickness under each row so the rows are spaced apart, and onDraw paints the drawable into that
 * gap. Both skip the final position and rows without a position.
 */
package es.selrorix.feriazaragoza.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws a thin line under every row but the last, with the theme's list divider
 * (android:listDivider) or a light grey line when the theme has none.
 */
class SimpleDividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable
    private val mHeight: Int

    init {
        var divider: Drawable? = null
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
            divider = typedArray.getDrawable(0)
            typedArray.recycle()
        }
        mDivider = divider ?: ColorDrawable(0x1F000000)
        // With no context the density is taken as 1, giving a 1 px line.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // A drawable without its own height, such as a ColorDrawable, gets the density truncated
        // to an int, at least 1: density 2.75 gives 2 px.
        mHeight = if (mDivider.intrinsicHeight > 0) mDivider.intrinsicHeight else Math.max(1, density.toInt())
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Room for the line below each row except the last one.
        outRect.set(0, 0, 0, if (position != RecyclerView.NO_POSITION && position < count - 1) mHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = parent.adapter?.itemCount ?: 0

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // With 5 rows only positions 0 to 3 get a line, matching the space reserved in
            // getItemOffsets.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adds the row's bottom margin and follows translationY, so the line moves with rows
            // during item animations.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            mDivider.setBounds(left, top, right, top + mHeight)
            mDivider.draw(c)
        }
    }
}
