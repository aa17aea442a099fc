// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation.fragment

import android.support.v4.app.Fragment
import androidx.navigation.NavController

/** The NavController of the NavHostFragment holding this fragment. */
fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
