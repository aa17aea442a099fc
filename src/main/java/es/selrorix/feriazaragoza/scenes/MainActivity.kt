package es.selrorix.feriazaragoza.scenes

import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar

import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.menu.MenuController
import es.selrorix.feriazaragoza.menu.setupWithMenuController
import es.selrorix.feriazaragoza.model.ConfigManager

import kotlinx.android.synthetic.main.activity_new_main.*

import org.koin.android.ext.android.inject

class MainActivity : BaseActivity() {

    interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    /**
     * Only one listener is kept: setting another replaces it, and passing null detaches it.
     */
    private var mBackPressedListener: OnBackPressedListener? = null

    private val configManager : ConfigManager by inject()

    /** The toggle of the toolbar set up last, the only one listening to the drawer. */
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    
    // Methods
    fun setOnBackPressedListener(listener: OnBackPressedListener?) {
        mBackPressedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_main)

        setupNavigationView()
    }

    /**
     * Re-applies the destination label as the title each time the activity returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()

        // Get the title of the visible destination
        findNavController(R.id.fragment_nav_host).currentDestination?.label?.let {
            // Set the title of the activity
            setTitle(it)
        }
    }

    fun setupActionBar(toolbar: Toolbar, title: String? = null) {
        // Setup the drawer toggle
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        // The previous screen's toggle stops listening, so toggles and old toolbars do not pile up.
        mDrawerToggle?.let { drawer_layout.removeDrawerListener(it) }
        mDrawerToggle = toggle
        drawer_layout.addDrawerListener(toggle)
        // Synced after the listener is added so the toggle icon matches the drawer's current
        // state.
        toggle.syncState()

        // Setup the action bar in the toolbar or replace the toolbar with the action bar
        setSupportActionBar(toolbar)

        // Bind the toolbar to the navigation controller, top level destinations show the drawer icon
        val appBarConfiguration = AppBarConfiguration(setOf(
            R.id.destination_home, R.id.destination_information, R.id.destination_account,
            R.id.destination_accreditations, R.id.destination_tickets, R.id.destination_exhibitors,
            R.id.destination_locations, R.id.destination_activities, R.id.destination_competitions,
            R.id.destination_news, R.id.destination_agenda, R.id.destination_notifications,
            R.id.destination_contacts),
            drawerLayout = drawer_layout,
            fallbackOnNavigateUpListener = { false })
        appBarConfiguration.let {
            val navController = findNavController(R.id.fragment_nav_host)
            toolbar.setupWithNavController(navController, it)
        }

        // Set last so it replaces the destination label applied by the navigation binding above.
        title?.let {
            setTitle(it)
        }
    }

    private fun setupNavigationView() {
        // Build the drawer menu
        nav_view.menu.clear()
        val menu =  MenuController(this, configManager.menu)
        nav_view.setupWithMenuController(findNavController(R.id.fragment_nav_host), menu)
    }

    override fun onBackPressed() {
        // An open drawer takes Back first, so neither the listener nor navigation sees that press.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            // A listener that returns true consumes Back; otherwise the default handling below
            // runs.
            mBackPressedListener?.let { listener ->
                if (listener.onBackPressed()) { return }
            }
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.fragment_nav_host)
        // Returns false when the back stack has nothing to pop, leaving Up unhandled.
        return navController.navigateUp()
    }

    companion object {
        // Constants
        const val PARAM_APPOINTMENT     = "param_appointment"
        const val PARAM_PAYMENT_OK      = "param_payment_ok"
        const val PARAM_PAYMENT_KO      = "param_payment_ko"
    }
}
