/*
 * Builds the Locations screen: it sets up the toolbar and the banner ad, shows the ad popup, and
 * then fills its container with one of two child screens. The choice depends on whether the config
 * holds a general plane URL. The choice is made once, in onActivityCreated. onResume loads the
 * banner again each time the screen comes back.
 */
package es.selrorix.feriazaragoza.scenes.locations

import android.os.Bundle
import android.support.v7.widget.Toolbar
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.ads.AdsView
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.scenes.locations.subscenes.generalplane.LocationsGeneralPlaneFragment
import es.selrorix.feriazaragoza.scenes.locations.subscenes.list.LocationsListFragment
import org.koin.android.ext.android.inject

class LocationsFragment : BaseFragment() {

    private val mConfigManager by inject<ConfigManager>()

    /**
     * Actions
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup the action bar
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar)

        requireView().findViewById<AdsView>(R.id.adsView).setupAd(Ad.Type.Locations)

        // Show ad popup
        AdsUtils.showPopup(this, Ad.Type.Locations)

        // Setup the children fragment
        val fragment = if (mConfigManager.generalPlaneUrl.isNullOrBlank()) {
            // Taken when generalPlaneUrl is null, empty or only whitespace. Any other value picks
            // the plane screen, which loads that URL.
            LocationsListFragment.newInstance()
        } else {
            LocationsGeneralPlaneFragment.newInstance()
        }

        // replace removes whatever child is already in fragment_container, so running this again
        // leaves a single child rather than two stacked ones.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, always after onActivityCreated has set the ad type, so the banner
        // reloads each time the screen returns.
        requireView().findViewById<AdsView>(R.id.adsView).loadAd()
    }

    /**
     * Utils
     */

    override fun getLayoutResource(): Int {
        return R.layout.fragment_locations
    }

    override fun getScreenNameForAnalytics(): String {
        // Name reported to analytics for this screen and its child, which turns off its own
        // tracking.
        return "Planos"
    }
}
