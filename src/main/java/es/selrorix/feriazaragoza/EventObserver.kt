/*
 * Observer that passes an Event's content to the callback only the first time it is handled.
 */
package es.selrorix.feriazaragoza

import android.arch.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

	override fun onChanged(event: Event<T>?) {
		event?.getContentIfNotHandled()?.let {
			onEventUnhandledContent(it)
		}
	}

}
