// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation

import android.app.Activity
import android.view.View

/** The NavController set on the view with this id or on one of its ancestors. */
fun Activity.findNavController(viewId: Int): NavController = Navigation.findNavController(this, viewId)

/** The NavController set on this view or on one of its ancestors. */
fun View.findNavController(): NavController = Navigation.findNavController(this)
