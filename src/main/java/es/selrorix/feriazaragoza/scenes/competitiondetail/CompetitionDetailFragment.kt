/*
 * Shows one competition as a tabbed pager. onCreate loads the competition and its categories from
 * the Realm-backed repositories using the navigation argument, and onActivityCreated builds the
 * toolbar, the pager adapter and the tab strip from that data. While the view exists, the fragment
 * holds MainActivity's back-press listener. Between onStart and onStop it listens on the default
 * EventBus for CategorySelected events that switch tabs.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar

import androidx.navigation.fragment.NavHostFragment

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseRealmFragment
import es.selrorix.feriazaragoza.model.entities.Category
import es.selrorix.feriazaragoza.model.entities.Competition
import es.selrorix.feriazaragoza.model.repositories.CategoryRepository
import es.selrorix.feriazaragoza.model.repositories.CompetitionRepository
import es.selrorix.feriazaragoza.scenes.MainActivity
import es.selrorix.feriazaragoza.scenes.competitiondetail.events.CategorySelected

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [Fragment] which uses layout [R.layout.fragment_competition_detail]
 */
class CompetitionDetailFragment : BaseRealmFragment() {

    override fun getScreenNameForAnalytics() = "Ficha de competición"

    override fun getLayoutResource() = R.layout.fragment_competition_detail

    private lateinit var mCompetition: Competition
    private lateinit var mCompetitionRepository: CompetitionRepository
    /**
     * Filled in onCreate and passed by reference to the pager adapter; clearing it first keeps a
     * repeated onCreate from appending duplicate categories.
     */
    private val mCategories = mutableListOf<Category>()
    private lateinit var mCategoryRepository: CategoryRepository

    // region LIFE CYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = CompetitionDetailFragmentArgs.fromBundle(it)

            mCompetitionRepository = CompetitionRepository(realm)
            mCategoryRepository = CategoryRepository(realm)

            // The double-bang throws NullPointerException if the repository finds no competition
            // for the id.
            mCompetition = mCompetitionRepository.findById(args.competitionId)!!
            mCategories.clear()
            mCategories.addAll(mCategoryRepository.getAllByCompetition(args.competitionId))
        } ?: run {
            (activity as? BaseActivity)?.showToast(getString(R.string.error_load_competition))
            // Without arguments there is no id to load, so the user sees an error toast and the
            // screen is left.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupActionBar(requireView().findViewById<Toolbar>(R.id.toolbar), mCompetition.name)

        // The pager gets the information page plus one page per category loaded in onCreate;
        // childFragmentManager keeps the page fragments scoped to this fragment.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = CompetitionPageAdapter(childFragmentManager, context!!, mCompetition, mCategories)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        // Back press returns to the first tab before leaving the screen
        (activity as MainActivity).setOnBackPressedListener(object : MainActivity.OnBackPressedListener {
            // Returning true consumes the press. For example, on tab 2 it jumps to tab 0 and stays
            // on this screen, while on tab 0 it returns false and does not consume the press.
            override fun onBackPressed(): Boolean {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.let {
                    if (it.selectedTabPosition > 0) {
                        it.getTabAt(0)?.select()
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Clears the listener set in onActivityCreated, because its callback calls requireView and so
     * needs a live view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).setOnBackPressedListener(null)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so CategorySelected events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    //endregion

    //region EVENT BUS
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategorySelected(categorySelected: CategorySelected) {
        // Selecting the tab also moves the pager, since setupWithViewPager links them; an index
        // outside the tab range gives null, and nothing happens.
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(categorySelected.index)?.select()
    }
    //endregion
}
