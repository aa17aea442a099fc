/*
 * Supplies the account pager's pages and tab titles, with the choice driven by an exhibitor flag.
 * Position 0 is the general page, in its exhibitor or visitor variant, and any other position is
 * the tickets page.
 */
package es.selrorix.feriazaragoza.scenes.account

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.scenes.account.subscenes.generalexhibitor.AccountGeneralExhibitorFragment
import es.selrorix.feriazaragoza.scenes.account.subscenes.generalvisitor.AccountGeneralVisitorFragment
import es.selrorix.feriazaragoza.scenes.account.subscenes.tickets.AccountTicketsFragment

class AccountPageAdapter(fragmentManager: FragmentManager,
                         private val context: Context,
                         private val mIsCurrentUserExhibitor: Boolean) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * For exhibitors getCount is 1, so only position 0 is requested. Visitors also reach position
     * 1, which falls into the else branch and gets tickets.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        // Currently, only tickets & general info sections are defined
        0 -> if (mIsCurrentUserExhibitor)
            AccountGeneralExhibitorFragment.newInstance()
        else
            AccountGeneralVisitorFragment.newInstance()
        else -> AccountTicketsFragment.newInstance()
    }

    /**
     * Titles follow the same position rule as getItem, so each tab label matches its page.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            // Currently, only tickets & general info sections are defined
            0 -> context.getString(R.string.account_general)
            else -> context.getString(R.string.account_tickets)
        }
    }

    /**
     * Exhibitors get only the general tab. Visitors get general at 0 and tickets at 1.
     */
    override fun getCount() = if (mIsCurrentUserExhibitor) {
        1
    } else {
        2
    }

}
