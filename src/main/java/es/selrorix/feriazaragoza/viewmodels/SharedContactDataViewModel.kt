/*
 * Holds a String for several screens to share, wrapped in a new Event on each update.
 */
package es.selrorix.feriazaragoza.viewmodels

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import es.selrorix.feriazaragoza.Event

class SharedContactDataViewModel : ViewModel() {
    val dataToShare = MutableLiveData<Event<String>>()

    fun updateData(data : String) {
        // Assigning value must happen on the main thread.
        dataToShare.value = Event(data)
    }
}
