// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation.ui

import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.graphics.drawable.DrawerArrowDrawable
import android.support.v7.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import java.lang.ref.WeakReference

/**
 * The toolbar shows the label of each destination as its title, the drawer icon on top-level
 * destinations (none without a drawer) and the Up arrow elsewhere; its navigation button opens
 * the drawer or navigates up.
 */
fun Toolbar.setupWithNavController(navController: NavController, configuration: AppBarConfiguration) {
    val toolbarRef = WeakReference(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        private var arrow: DrawerArrowDrawable? = null

        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            val toolbar = toolbarRef.get()
            if (toolbar == null) {
                controller.removeOnDestinationChangedListener(this)
                return
            }
            destination.label?.takeIf { it.isNotEmpty() }?.let { toolbar.title = it }
            // Only the destination's own id is tested; the library also counts a destination as
            // top level when the id of a graph enclosing it is in the set.
            val topLevel = destination.id in configuration.topLevelDestinations
            if (configuration.drawerLayout == null && topLevel) {
                toolbar.navigationIcon = null
            } else {
                val icon = arrow ?: DrawerArrowDrawable(toolbar.context).also { arrow = it }
                icon.progress = if (topLevel) 0f else 1f
                toolbar.navigationIcon = icon
            }
        }
    })
    setNavigationOnClickListener { navigateUp(navController, configuration) }
}

private fun navigateUp(navController: NavController, configuration: AppBarConfiguration): Boolean {
    val drawerLayout = configuration.drawerLayout
    val current = navController.currentDestination
    if (drawerLayout != null && current != null && current.id in configuration.topLevelDestinations) {
        drawerLayout.openDrawer(GravityCompat.START)
        return true
    }
    return navController.navigateUp() || configuration.fallbackOnNavigateUpListener()
}

/**
 * Selecting a menu item navigates to the destination with the item's id, popping back to the
 * start destination, and closes the drawer; the item of the current destination is checked.
 */
fun NavigationView.setupWithNavController(navController: NavController) {
    setNavigationItemSelectedListener { item ->
        val handled = try {
            // The library's handler also sets launchSingleTop and the default navigation
            // animations, and it pops to the start destination only for items outside the
            // secondary menu category; here every item pops and no animation is set.
            navController.navigate(item.itemId, null,
                NavOptions.Builder().setPopUpTo(navController.graph.startDestination, false).build())
            true
        } catch (e: IllegalArgumentException) {
            false
        }
        if (handled) {
            (parent as? DrawerLayout)?.closeDrawer(this)
        }
        handled
    }
    val viewRef = WeakReference(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            val view = viewRef.get()
            if (view == null) {
                controller.removeOnDestinationChangedListener(this)
                return
            }
            val menu = view.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                item.isChecked = item.itemId == destination.id
            }
        }
    })
}
