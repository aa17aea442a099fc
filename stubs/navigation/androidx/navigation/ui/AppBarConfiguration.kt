// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation.ui

import android.support.v4.widget.DrawerLayout

/**
 * Which destinations are top level (no Up arrow; the drawer icon when there is a drawer), the
 * drawer, and what Up does when there is nothing to pop.
 */
class AppBarConfiguration(
    val topLevelDestinations: Set<Int>,
    val drawerLayout: DrawerLayout? = null,
    val fallbackOnNavigateUpListener: () -> Boolean = { false }
)
