package es.selrorix.feriazaragoza.menu

import android.support.design.widget.NavigationView

import androidx.navigation.NavController

/** Calls [MenuController.setupNavigationView] on the given [menuController]
 *  with the given [navController] to initialize the given [NavigationView].
 */
fun NavigationView.setupWithMenuController(
    navController: NavController,
    menuController: MenuController
) = menuController.setupNavigationView(this, navController)

/** Calls [MenuController.setupMenuAdapter] on the given [menuController]
 *  with the given [navController] to initialize the given [MenuAdapter].
 */
fun MenuAdapter.setupWithMenuController(
    navController: NavController,
    menuController: MenuController
) = menuController.setupMenuAdapter(this, navController)
