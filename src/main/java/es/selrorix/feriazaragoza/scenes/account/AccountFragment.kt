/*
 * Builds the account screen once the host activity exists: it sets up the toolbar, configures the
 * account ad banner, shows the account ad popup, and fills a tabbed pager whose pages depend on
 * the stored extranet user role. The banner is only configured here and loaded in onResume.
 */
package es.selrorix.feriazaragoza.scenes.account

import android.os.Bundle
import android.support.v7.widget.Toolbar
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import kotlinx.android.synthetic.main.fragment_account.view.*
import org.koin.android.ext.android.inject

class AccountFragment : BaseFragment() {

    /**
     * Injected preferences store, read once in onActivityCreated to decide whether the user is an
     * exhibitor.
     */
    private val mExtranetPrefsManager: ExtranetPrefsManager by inject()

    // View lifecycle
    // ---------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup action bar
        setupActionBar(view?.toolbar as Toolbar)

        // Setup toolbar ads
        view?.adsView?.setupAd(Ad.Type.Account)
        AdsUtils.showPopup(this, Ad.Type.Account)

        // Setup ViewPager & TabLayout
        view?.viewPager?.adapter =
            AccountPageAdapter(childFragmentManager, context!!,
                mIsCurrentUserExhibitor = "exhibitor" == mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetUserRole))
        // The adapter is assigned before this call because the tabs are built from its count and
        // titles. A role equal to exactly "exhibitor" gives one tab; any other role value gives
        // two.
        view?.tabLayout?.setupWithViewPager(view?.viewPager)
    }

    /**
     * Runs on every resume, so each return to the screen loads an ad into the banner configured
     * earlier.
     */
    override fun onResume() {
        super.onResume()
        // Load ad
        view?.adsView?.loadAd()
    }

    // BaseFragment
    // ------------

    override fun getLayoutResource() = R.layout.fragment_account

    override fun getScreenNameForAnalytics() = "Mi cuenta"

}
