/*
 * Supplies the competition pager's pages. Position 0 is the information page and each later
 * position p shows categories[p - 1], so with 3 categories getCount is 4 and position 3 maps to
 * categories[2].
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.model.entities.Category
import es.selrorix.feriazaragoza.model.entities.Competition
import es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.category.CompetitionCategoryFragment
import es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information.CompetitionInformationFragment

class CompetitionPageAdapter(fragmentManager: FragmentManager,
                             private val context: Context,
                             private val competition: Competition,
                             private val categories: List<Category>): FragmentStatePagerAdapter(fragmentManager) {
    /**
     * FragmentStatePagerAdapter creates pages on demand through getItem and may destroy off-screen
     * ones, so each call builds a fresh fragment from ids alone.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> CompetitionInformationFragment.newInstance(competition.id)
        else -> CompetitionCategoryFragment.newInstance(categories[position - 1].id)
    }

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> context.getString(R.string.information)
        else -> categories[position - 1].name
    }

    override fun getCount() = categories.size + 1
}
