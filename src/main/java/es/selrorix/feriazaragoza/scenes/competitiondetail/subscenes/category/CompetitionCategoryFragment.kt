/*
 * Lists the participants of one category in a vertical RecyclerView page of the competition pager.
 * The category id travels from newInstance in the arguments bundle. onCreate uses it to load
 * participants from the Realm-backed repository, and onActivityCreated builds the adapter, then
 * shows either the list or an empty-state text. Tapping a row opens the participant's exhibitor
 * detail, and the adapter's product callback opens the participant's product URL in a Chrome
 * Custom Tab.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.category

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.Navigation

import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.base.BaseRealmFragment
import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.extensions.openUrlChromeCustomTabs
import es.selrorix.feriazaragoza.model.entities.Participant
import es.selrorix.feriazaragoza.model.repositories.ParticipantRepository
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragmentDirections

import org.koin.android.ext.android.inject

/**
 * [Fragment] which uses layout [R.layout.fragment_competition_category]
 */

class CompetitionCategoryFragment : BaseRealmFragment() {

    override fun getLayoutResource() = R.layout.fragment_competition_category

    override fun trackScreenOnGoogleAnalytics() = false

    override fun trackScreenOnFirebaseAnalytics() = false

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"

        // Factory method
        fun newInstance(categoryId: Int) = CompetitionCategoryFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CATEGORY_ID, categoryId)
            }
        }
    }

    private lateinit var mParticipantRepository: ParticipantRepository
    private val mParticipants: MutableList<Participant> = mutableListOf()
    private lateinit var mAdapter: ParticipantAdapter
    private val mPicasso: Picasso by inject()

    //region LIFE CYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParticipantRepository = ParticipantRepository(realm)

        mParticipants.clear()
        // A missing argument bundle queries with -1, while a bundle that lacks the key makes
        // getInt return 0.
        mParticipants.addAll(mParticipantRepository.getAllByCategory(arguments?.getInt(ARG_CATEGORY_ID) ?: -1))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run first because it creates mAdapter, which both branches below assign items to.
        setupRecyclerView()

        // Exactly one of the empty text and the list is visible; for example, zero participants
        // shows the text and gives the adapter an empty list.
        if(!Utils.isEmpty(mParticipants)) {
            mAdapter.items = mParticipants
            requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            mAdapter.items = emptyList()
        }
    }
    //endregion

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)

        mAdapter = ParticipantAdapter(activity, mPicasso)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener<Participant> {
            override fun onItemClick(item: Participant, position: Int, view: View?) {
                // The controller is found from the clicked view, so this throws if the adapter
                // passes null; the destination receives the tapped participant's exhibitor id.
                Navigation.findNavController(view!!).navigate(
                        ExhibitorDetailFragmentDirections.actionExhibitorDetail(item.exhibitor.id)
                )
            }
        })

        mAdapter.setOnProductListener(object : ItemClickAdapter.OnItemClickListener<Participant> {
            override fun onItemClick(item: Participant, position: Int, view: View?) {
                // activity is null once the fragment is detached, and in that case the tap is
                // ignored.
                activity?.let {
                    item.productUrl.openUrlChromeCustomTabs(it)
                }
            }
        })
    }
}
