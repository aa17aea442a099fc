/*
 * Extensions that carry one-off events through LiveData: send wraps each value in a new Event, so
 * sending the same value twice still delivers twice, and observeEvent unwraps it on the observing
 * side.
 */
package es.selrorix.feriazaragoza

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

/**
 * Wraps the observer in EventObserver so it receives each event's content at most once.
 */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) {
	this.observe(owner, EventObserver(observer))
}

/**
 * Uses setValue, so it must be called on the main thread.
 */
fun MutableLiveData<Event<Unit>>.send() {
	this.value = Event(Unit)
}

/**
 * Also sets the value synchronously, so the main-thread rule of send() holds here too.
 */
fun <T> MutableLiveData<Event<T>>.send(value: T) {
	this.value = Event(value)
}
