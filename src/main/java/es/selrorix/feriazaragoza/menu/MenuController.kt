/*
 * Builds the app's navigation menu from a contest's menu items and connects it to either a
 * NavigationView drawer or a MenuAdapter list. The constructor keeps only link items that have a
 * URL and items whose type appears in the static systemMenuItems table, and it can put a home
 * entry first. One of the setup methods must then run, because it stores the NavController that
 * navigate uses. A selected item either opens its URL in Chrome Custom Tabs or goes through
 * checkMenuRestrictions, which may send the user to sign-in or show a role error instead of
 * navigating. The extension functions at the end let a view or adapter make that setup call.
 */
package es.selrorix.feriazaragoza.menu

import android.content.Context
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.widget.Toast

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.ui.setupWithNavController

import com.annimon.stream.Stream

import es.selrorix.feriazaragoza.App
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.extensions.openUrlChromeCustomTabs
import es.selrorix.feriazaragoza.menu.transitions.FadeTransitionAnimation
import es.selrorix.feriazaragoza.menu.transitions.SlideTransitionAnimation
import es.selrorix.feriazaragoza.menu.transitions.TransitionAnimation
import es.selrorix.feriazaragoza.model.entities.Contest
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.role.RoleChecker
import es.selrorix.feriazaragoza.scenes.signin.SignInFragmentArgs

import org.koin.android.ext.android.get

class MenuController(
    context: Context,
    menuItems: List<Contest.MenuItem>,
    showHome: Boolean = true
) {

    /**
     * Maps the random menu ids given to link entries in the drawer to their Link, so the selection
     * listener can tell links apart from destinations. Only addMenuItem fills it, and adapter
     * clicks never read it.
     */
    private val mLinks = mutableMapOf<Int, Link>()
    /**
     * The order of this list is the order in which the entries appear in both the drawer and the
     * adapter.
     */
    private var mMenuItems = mutableListOf<Contest.MenuItem>()
    private val mContext: Context = context

    /**
     * These three stay null until setupNavigationView or setupMenuAdapter runs. Until then,
     * navigate does nothing.
     */
    private var mNavigationView: NavigationView? = null
    private var mMenuAdapter: MenuAdapter? = null
    private var mNavController: NavController? = null

    init {
        if (showHome) {
            mMenuItems.add(
                Contest().MenuItem("home", mContext.getString(R.string.nav_home))
            )
        }
        // For example, a "link" item with an empty URL, or an item with a type that is not in the
        // table, is dropped here. A URL made only of spaces passes this filter, but addMenuItem
        // then adds no drawer entry for it.
        mMenuItems.addAll(
            menuItems.filter {
                ("link" == it.type && it.url.isNotEmpty()) || systemMenuItems.containsKey(it.type)
            }
        )
    }

    /**
     * These Koin lookups require the application context to be App, and the auth manager is looked
     * up by its qualifier name. They run after the init block, in the order they are declared.
     */
    private var mAuthManager: IAuthManager = (mContext.applicationContext as App).get("extranet_auth_manager")
    private var mRoleChecker: RoleChecker = (mContext.applicationContext as App).get()
    private var mExtranetPrefsManager: ExtranetPrefsManager = (mContext.applicationContext as App).get()

    /**
     * Returns null for any type missing from the table, "link" included.
     */
    fun getMenuItem(type: String): SystemMenuItem? {
        return systemMenuItems[type]
    }

    internal fun setupNavigationView(navigationView: NavigationView, navController: NavController) {
        mNavigationView = navigationView
        mNavController = navController

        // Because order is incremented before use, the first entry gets order 2. Three items get
        // the orders 2, 3 and 4.
        var order = 1
        mMenuItems.forEach { item ->
            addMenuItem(item, ++order)
        }

        // The listener set below replaces the item-selection listener that this call installs. The
        // call's destination-based highlighting of checkable items stays in place.
        navigationView.setupWithNavController(navController)

        // Setup navigation
        val drawerLayout = navigationView.parent as? DrawerLayout
        // The return value decides whether the tapped entry becomes checked. Links and blocked
        // destinations return false, so the highlight stays where it was.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when {
                // Custom navigation: links open externally and are not marked as selected
                mLinks.containsKey(menuItem.itemId) -> {
                    val link = mLinks[menuItem.itemId]
                    if (link != null) {
                        linkSelected(link)
                    }
                    // Close drawer
                    drawerLayout?.closeDrawer(navigationView)
                    false
                }
                // Tapping the current destination only closes the drawer, so no second copy of the
                // same screen is pushed onto the back stack.
                menuItem.itemId == navController.currentDestination?.id -> {
                    // Close drawer
                    drawerLayout?.closeDrawer(navigationView)
                    true
                }
                else -> {
                    // This finds the table entry whose destination id equals the tapped item id.
                    // The get() call throws if no entry matches.
                    val systemMenuItem = Stream.of(systemMenuItems)
                        .flatMap { Stream.of(it.value) }
                        .filter { it.id == menuItem.itemId }
                        .findFirst()
                        .get()

                    // When restricted, the drawer stays open. checkMenuRestrictions has already
                    // navigated to sign-in or shown a toast.
                    if (checkMenuRestrictions(systemMenuItem)) false else {
                        navigate(menuItem.itemId)
                        // Close drawer
                        drawerLayout?.closeDrawer(navigationView)
                        true
                    }
                }
            }
        }
    }

    private fun navigate(
        navigationId: Int,
        args: Bundle? = null,
        transitionAnimation: TransitionAnimation = FadeTransitionAnimation(),
        returnToHomeOnBackPressed: Boolean = true
    ) {
        val transition = NavOptions.Builder()
        // R.anim.nothing marks an animation that should stay unset, so the builder keeps its
        // default for that slot.
        if (transitionAnimation.enterAnim != R.anim.nothing) {
            transition.setEnterAnim(transitionAnimation.enterAnim)
        }
        if (transitionAnimation.exitAnim != R.anim.nothing) {
            transition.setExitAnim(transitionAnimation.exitAnim)
        }
        if (transitionAnimation.popEnterAnim != R.anim.nothing) {
            transition.setPopEnterAnim(transitionAnimation.popEnterAnim)
        }
        if (transitionAnimation.popExitAnim != R.anim.nothing) {
            transition.setPopExitAnim(transitionAnimation.popExitAnim)
        }

        // Pops back to home without removing it, so Back from any menu destination lands on home.
        // For example, home → news → tickets becomes home → tickets.
        if (returnToHomeOnBackPressed) {
            transition.setPopUpTo(R.id.destination_home, false)
        }

        // Does nothing until a setup method has stored the controller.
        mNavController?.navigate(navigationId, args, transition.build())
    }

    private fun addMenuItem(menuItem: Contest.MenuItem, order: Int) {
        when {
            "link" == menuItem.type && !menuItem.url.isNullOrBlank() -> {
                val url = menuItem.url ?: return
                val navigationView = mNavigationView ?: return
                val context = navigationView.context ?: return
                // A blank or missing name falls back to the label "Enlace".
                val name = if (menuItem.name.isNullOrBlank()) "Enlace" else menuItem.name
                // Links have no destination, so they get a random id to be found in mLinks
                val menuItemId = (Int.MIN_VALUE..Int.MAX_VALUE).random()

                mLinks[menuItemId] = Link(name, url)

                val linkMenuItem = navigationView.menu.add(0, menuItemId, order, name)
                linkMenuItem.icon = ContextCompat.getDrawable(context, R.drawable.ic_browser)
                // Not checkable, so opening a link never leaves it highlighted in the drawer.
                linkMenuItem.isCheckable = false
            }
            else -> {
                // The item uses the destination id as its menu id, which lets
                // setupWithNavController highlight it. A custom name takes priority over the table
                // title.
                systemMenuItems[menuItem.type]?.let { item ->
                    mNavigationView?.let { navigationView ->
                        navigationView.menu.add(
                            0,
                            item.id,
                            order,
                            if (menuItem.name.isNullOrBlank()) mContext.getString(item.title) else menuItem.name
                        ).apply {
                            icon = ContextCompat.getDrawable(mContext, item.icon)
                            isCheckable = true
                        }
                    }
                }
            }
        }
    }

    private fun linkSelected(link: Link) {
        // Opens the URL through the project's Custom Tabs extension, using the controller's
        // context.
        link.url.openUrlChromeCustomTabs(mContext)
    }

    /**
     * The adapter gets the complete filtered list and a reference back to this controller. Link
     * clicks here build a Link from the item itself instead of looking it up in mLinks.
     */
    internal fun setupMenuAdapter(menuAdapter: MenuAdapter, navController: NavController) {
        mMenuAdapter = menuAdapter
        mNavController = navController

        mMenuAdapter?.setMenuController(this)
        mMenuAdapter?.setItems(mMenuItems)
        mMenuAdapter?.setOnItemClickListener { item, _, _ ->
            if ("link" == item.type) {
                linkSelected(Link(item.name, item.url))
            } else {
                systemMenuItems[item.type]?.let {
                    // Ends the click handling when the destination is blocked. The restriction
                    // check has already reacted.
                    if (checkMenuRestrictions(it)) return@setOnItemClickListener

                    navigate(it.id)
                }
            }
        }
    }

    /**
     * Returns true when navigation must be blocked. The sign-in check runs before the role check,
     * so a signed-out user who taps accreditations is sent to sign-in rather than shown the role
     * toast.
     */
    private fun checkMenuRestrictions(menuItem: SystemMenuItem): Boolean {
        // Restriction: menu item requires sign-in, but user is not signed-in
        if (menuItem.requiresLogin) {
            if (!mAuthManager.isUserSignedIn()) {
                // Passes the requested destination id in the sign-in arguments and uses a slide
                // animation. It also passes false, so the back stack is not popped to home.
                navigate(
                    R.id.action_signIn,
                    SignInFragmentArgs.Builder(menuItem.id, "").build().toBundle(),
                    SlideTransitionAnimation(),
                    false
                )
                return true
            }
        }
        val requiredRole = menuItem.requiredRole
        if (requiredRole != null) {
            val result = mRoleChecker.checkRole(requiredRole)
            if (!result.hasRequiredRole) {
                // Shows the role checker's own error message and then blocks navigation.
                Toast.makeText(mContext, result.errorMessage, Toast.LENGTH_SHORT).show()
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Account, accreditations, agenda and contacts pass a fourth argument of true, and
         * accreditations also passes the role string "visitor". checkMenuRestrictions reads these
         * as requiresLogin and requiredRole.
         */
        private val systemMenuItems: Map<String, SystemMenuItem> = mapOf(
            "home" to SystemMenuItem(R.id.destination_home, R.drawable.ic_home, R.string.nav_home),
            "information" to SystemMenuItem(R.id.destination_information, R.drawable.ic_info, R.string.nav_information),
            "account" to SystemMenuItem(R.id.destination_account, R.drawable.ic_person, R.string.nav_account, true),
            "accreditations" to SystemMenuItem(R.id.destination_accreditations, R.drawable.ic_accreditation, R.string.nav_accreditations, true, "visitor"),
            "tickets" to SystemMenuItem(R.id.destination_tickets, R.drawable.ic_tickets, R.string.nav_tickets),
            "exhibitors" to SystemMenuItem(R.id.destination_exhibitors, R.drawable.ic_exhibitor, R.string.nav_exhibitors),
            "locations" to SystemMenuItem(R.id.destination_locations, R.drawable.ic_map, R.string.nav_locations),
            "activities" to SystemMenuItem(R.id.destination_activities, R.drawable.ic_calendar, R.string.nav_activities),
            "competitions" to SystemMenuItem(R.id.destination_competitions, R.drawable.ic_prize, R.string.nav_competitions),
            "news" to SystemMenuItem(R.id.destination_news, R.drawable.ic_newspaper, R.string.nav_news),
            "agenda" to SystemMenuItem(R.id.destination_agenda, R.drawable.ic_agenda, R.string.nav_agenda, true),
            "notifications" to SystemMenuItem(R.id.destination_notifications, R.drawable.ic_bell, R.string.nav_notifications),
            "contacts" to SystemMenuItem(R.id.destination_contacts, R.drawable.ic_people, R.string.nav_contacts, true)
        )

        /**
         * Scans the table linearly and returns the first entry with this destination id, or null
         * if none matches. mapOf keeps insertion order, so the scan follows the declaration order
         * above.
         */
        fun getSystemMenuItem(destinationId: Int): SystemMenuItem? {
            return systemMenuItems.entries
                .toTypedArray()
                .map { it.value }
                .toList()
                .find { it.id == destinationId }
        }

    }
}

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
