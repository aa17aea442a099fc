/*
 * Builds a plain-text ACTION_SEND intent and launches it through a chooser titled with the same
 * title, so the user always picks the target app. A null title or text is put into the intent as
 * is.
 */
package es.selrorix.feriazaragoza.extensions

import android.app.Activity
import android.content.Intent

/**
 * Opens the system share sheet with the text (usually an address) and the title as subject.
 * Does nothing without an activity.
 */
fun shareTextUrl(activity: Activity?, title: String?, text: String?) {
    if (activity == null) return
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, title)
    intent.putExtra(Intent.EXTRA_TEXT, text)
    activity.startActivity(Intent.createChooser(intent, title))
}
