/*
 * A ViewPager whose swiping can be toggled at runtime: when disabled, both touch callbacks return
 * false, so it neither consumes nor intercepts gestures.
 */
package es.selrorix.feriazaragoza.modelextranet.entities

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager : ViewPager {
	/**
	 * Swiping works until setPagingEnabled(false).
	 */
	private var isPagingEnabled: Boolean = true

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	override fun onTouchEvent(event: MotionEvent): Boolean {
		// The && skips super entirely while disabled.
		return isPagingEnabled && super.onTouchEvent(event)
	}

	override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
		return isPagingEnabled && super.onInterceptTouchEvent(event)
	}

	fun setPagingEnabled(enabled: Boolean) {
		this.isPagingEnabled = enabled
	}
}
