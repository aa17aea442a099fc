/*
 * Shows one competition's details: its header, rules, minutes, judges, categories and photo
 * galleries. onCreate reads the competition id from the arguments and loads every entity from
 * Realm into the lateinit fields. onActivityCreated creates the three RecyclerView adapters and
 * then calls loadData, which fills each section and hides any section with nothing to show. So
 * onCreate must run before onActivityCreated, and the adapters must exist before loadData, which
 * calls setItems on them. Taps lead three ways: a gallery swaps the image strip, an image opens
 * ImageViewerActivity with a shared-element transition, and a category posts a CategorySelected
 * event on the default EventBus.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import at.blogc.android.views.ExpandableTextView

import butterknife.OnClick

import com.annimon.stream.Stream
import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.base.BaseRealmFragment
import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.extensions.loadImage
import es.selrorix.feriazaragoza.extensions.toHtml
import es.selrorix.feriazaragoza.model.entities.Category
import es.selrorix.feriazaragoza.model.entities.Competition
import es.selrorix.feriazaragoza.model.entities.CompetitionGallery
import es.selrorix.feriazaragoza.model.entities.Judge
import es.selrorix.feriazaragoza.model.repositories.CategoryRepository
import es.selrorix.feriazaragoza.model.repositories.CompetitionGalleryRepository
import es.selrorix.feriazaragoza.model.repositories.CompetitionRepository
import es.selrorix.feriazaragoza.model.repositories.JudgeRepository
import es.selrorix.feriazaragoza.scenes.competitiondetail.events.CategorySelected
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration

import io.realm.RealmList

import kotlinx.android.synthetic.main.fragment_competition_information.*

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class CompetitionInformationFragment : BaseRealmFragment() {

    companion object {
        private const val ARG_COMPETITION_ID = "competition_id"

        /**
         * Puts the id into the arguments Bundle, so onCreate reads it back from arguments and does
         * not depend on the factory call.
         */
        fun newInstance(competitionId: Int): CompetitionInformationFragment {
            val fragment = CompetitionInformationFragment()
            val args = Bundle()
            args.putInt(ARG_COMPETITION_ID, competitionId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injected lazily through Koin. The same Picasso instance is passed to both the image adapter
     * and the judge adapter.
     */
    private val mPicasso: Picasso by inject()

    private lateinit var mCompetitionRepository: CompetitionRepository
    private lateinit var mCompetitionCategoryRepository: CategoryRepository
    private lateinit var mCompetitionGalleryRepository: CompetitionGalleryRepository
    private lateinit var mCompetitionJudgeRepository: JudgeRepository

    /**
     * Competition and categories hold detached copies made with copyFromRealm. Galleries and
     * judges keep whatever objects their repositories return.
     */
    private lateinit var mCompetition: Competition
    private lateinit var mCompetitionCategories: List<Category>
    private lateinit var mCompetitionGalleries: List<CompetitionGallery>
    private lateinit var mCompetitionJudges: List<Judge>

    /**
     * mImagesAdapter must be set up before loadImages runs, whether from a gallery tap or from
     * loadGalleries.
     */
    private lateinit var mGalleriesAdapter: CompetitionGalleryAdapter
    private lateinit var mImagesAdapter: CompetitionImageAdapter
    private lateinit var mJudgesAdapter: CompetitionJudgeAdapter

    override fun getLayoutResource(): Int {
        return R.layout.fragment_competition_information
    }

    override fun trackScreenOnFirebaseAnalytics(): Boolean {
        return false
    }

    override fun trackScreenOnGoogleAnalytics(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value is -1 only when arguments is null. If the Bundle exists but has no such key,
        // getInt gives 0.
        val competitionId = arguments?.getInt(ARG_COMPETITION_ID) ?: -1

        mCompetitionRepository = CompetitionRepository(realm)
        mCompetitionCategoryRepository = CategoryRepository(realm)
        mCompetitionGalleryRepository = CompetitionGalleryRepository(realm)
        mCompetitionJudgeRepository = JudgeRepository(realm)

        // There's only one item as it is filtered by id
        mCompetition = realm.copyFromRealm(mCompetitionRepository.findById(competitionId))

        // Categories are copied out of Realm like the competition. Galleries and judges below are
        // stored as returned.
        mCompetitionCategories = realm.copyFromRealm(mCompetitionCategoryRepository.getAllByCompetition(competitionId))
        mCompetitionGalleries = mCompetitionGalleryRepository.getAllByCompetition(competitionId)
        mCompetitionJudges = mCompetitionJudgeRepository.getAllByCompetition(competitionId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapters are created before loadData at the end of this method, because loadJudges
        // and loadGalleries call setItems on them.
        setupRecyclerViewGallery()
        setupRecyclerViewImages()
        setupRecyclerViewJudges()

        textView_rules.setAnimationDuration(250)
        textView_minutes.setAnimationDuration(250)

        // Keeps the rules toggle label in step with the expanded state, whether expand or collapse
        // is set off by the container click in loadRules.
        textView_rules.addOnExpandListener(object : ExpandableTextView.OnExpandListener{
            override fun onExpand(view: ExpandableTextView) {
                textView_rulesSeeMore.text = getString(R.string.see_less)
            }

            override fun onCollapse(view: ExpandableTextView) {
                textView_rulesSeeMore.text = getString(R.string.see_more)
            }

        })

        // Works the same way as the rules listener, but for the minutes text and its label.
        textView_minutes.addOnExpandListener(object : ExpandableTextView.OnExpandListener{
            override fun onExpand(view: ExpandableTextView) {
                textView_minutesSeeMore.text = getString(R.string.see_less)
            }

            override fun onCollapse(view: ExpandableTextView) {
                textView_minutesSeeMore.text = getString(R.string.see_more)
            }

        })

        // Runs last, after the adapters and expand listeners are in place.
        loadData()
    }

    @OnClick(R.id.article_rules)
    fun onRulesClick() {
        // Opens the competition's rulesPdf in PdfViewerActivity, titled with the rules string.
        PdfViewerActivity.navigate(activity, mCompetition.rulesPdf, getString(R.string.rules))
    }

    @OnClick(R.id.article_minutes)
    fun onMinutesClick() {
        // Works like onRulesClick but passes context rather than activity, with minutesPdf and the
        // minutes title.
        PdfViewerActivity.navigate(context, mCompetition.minutesPdf, getString(R.string.minutes))
    }

    // <editor-fold desc="Adapters loading">

    private fun setupRecyclerViewGallery() {
        // A horizontal strip of galleries. Tapping one replaces the contents of the image strip
        // below it.
        mGalleriesAdapter = CompetitionGalleryAdapter(activity)
        recyclerView_galleries.adapter = mGalleriesAdapter
        recyclerView_galleries.setHasFixedSize(true)
        recyclerView_galleries.layoutManager = LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)

        mGalleriesAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener<CompetitionGallery> {
            override fun onItemClick(item: CompetitionGallery, position: Int, view: View?) {
                loadImages(item)
            }
        })
    }

    private fun loadImages(gallery: CompetitionGallery) {
        // Replaces the whole image list with the chosen gallery's images. Scrolling to 0 makes the
        // new gallery start at its first image instead of keeping the old scroll offset.
        mImagesAdapter.setItems(gallery.images)
        recyclerView_images.scrollToPosition(0)
    }

    private fun setupRecyclerViewImages() {
        mImagesAdapter = CompetitionImageAdapter(activity, mPicasso)
        recyclerView_images.adapter = mImagesAdapter
        recyclerView_images.setHasFixedSize(true)
        recyclerView_images.layoutManager = LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)

        mImagesAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener<String> {
            override fun onItemClick(item: String, position: Int, view: View?) {
                // The tapped image URL goes to the viewer under the "url_image" key.
                val intent = Intent(this@CompetitionInformationFragment.activity, ImageViewerActivity::class.java)
                intent.putExtra("url_image", item)

                // Pairs the tapped view with the shared transition name so the image animates into
                // the viewer. The !! throws if the fragment is detached when the tap arrives.
                val options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity!!, Pair(view, getString(R.string.transition_imageitem_image)))
                ActivityCompat.startActivity(activity!!, intent, options.toBundle())
            }
        })
    }

    private fun setupRecyclerViewJudges() {
        mJudgesAdapter = CompetitionJudgeAdapter(activity, mPicasso)
        // Judges are a vertical list with divider lines between rows, unlike the two horizontal
        // strips.
        recyclerView_judges.addItemDecoration(SimpleDividerItemDecoration(activity))
        recyclerView_judges.adapter = mJudgesAdapter
        recyclerView_judges.setHasFixedSize(true)
        recyclerView_judges.layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
    }

    // </editor-fold>

    // <editor-fold desc="Layout loading">

    private fun loadData() {
        // Each loader reads the fields set in onCreate and sets the visibility of its own views.
        loadHeader()
        loadRules()
        loadMinutes()
        loadJudges()
        loadCategories()
        loadGalleries()
    }

    private fun loadHeader() {
        // Each header field is shown only when it is non-empty. Otherwise its view is hidden and
        // cleared, so no earlier content stays visible.
        if (!Utils.isEmpty(mCompetition.image)) {
            imageView.loadImage(mCompetition.image)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
            imageView.setImageDrawable(null)
        }

        if (!Utils.isEmpty(mCompetition.name)) {
            textView_title.text = mCompetition.name
            textView_title.visibility = View.VISIBLE
        } else {
            textView_title.visibility = View.GONE
            textView_title.text = null
        }

        if (!Utils.isEmpty(mCompetition.description)) {
            // The description is rendered as HTML through toHtml, not shown as plain text.
            textView_description.text = mCompetition.description.toHtml()
            textView_description.visibility = View.VISIBLE
        } else {
            textView_description.visibility = View.GONE
            textView_description.text = null
        }
    }

    /**
     * Has three cases. If both rulesDescription and rulesPdf are empty, the whole section is
     * hidden. Otherwise the caption shows, and the text and the download link each appear only
     * when their own field is set. For example, with an empty description and a PDF present, the
     * caption and download link show but the text is hidden.
     */
    private fun loadRules() {

        // Check if rules are available
        if (Utils.isEmpty(mCompetition.rulesDescription) && Utils.isEmpty(mCompetition.rulesPdf)) {
            textView_rulesCaption.visibility = View.GONE
            container_rulesDownload.visibility = View.GONE

            textView_rules.visibility = View.GONE
            textView_rulesSeeMore.visibility = View.GONE
            textView_rules.text = null
            textView_rulesHidden.text = null
        } else {
            if (!Utils.isEmpty(mCompetition.rulesDescription)) {
                textView_rules.text = mCompetition.rulesDescription.toHtml()
                // The same HTML also goes into textView_rulesHidden, and the line count is read
                // from this copy rather than from textView_rules.
                textView_rulesHidden.text = mCompetition.rulesDescription.toHtml()
                textView_rules.visibility = View.VISIBLE
                textView_rulesSeeMore.visibility = View.VISIBLE
            } else {
                textView_rules.visibility = View.GONE
                textView_rulesSeeMore.visibility = View.GONE
                textView_rules.text = null
                textView_rulesHidden.text = null
            }

            if (!Utils.isEmpty(mCompetition.rulesPdf)) {
                textView_rulesDownload.visibility = View.VISIBLE
            } else {
                textView_rulesDownload.visibility = View.GONE
            }

            textView_rulesCaption.visibility = View.VISIBLE
        }

        // post delays the check until the view has been laid out, so that lineCount reflects the
        // wrapped text. When the text was cleared above, the count is at most 4, so the toggle
        // stays hidden.
        textView_rulesHidden.post {
            // Check more than four lines have been set
            if(textView_rulesHidden.lineCount <= 4){
                textView_rulesSeeMore.visibility = View.GONE
                container_rules.visibility = View.GONE
                container_rules.setOnClickListener(null)

            } else {
                // Each click switches textView_rules between expanded and collapsed. The expand
                // listener from onActivityCreated then swaps the label text.
                container_rules.setOnClickListener {
                    if ( textView_rules.isExpanded){
                        textView_rules.collapse()
                    } else {
                        textView_rules.expand()
                    }
                }

                textView_rulesSeeMore.visibility = View.VISIBLE
                container_rules.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Follows the same three cases as loadRules, using the minutes description, minutesPdf and the
     * minutes views.
     */
    private fun loadMinutes() {

        // Check if minutes are available
        if (Utils.isEmpty(mCompetition.minutesDescription) && Utils.isEmpty(mCompetition.minutesPdf)) {
            textView_minutesCaption.visibility = View.GONE
            container_minutesDownload.visibility = View.GONE

            textView_minutes.visibility = View.GONE
            textView_minutesSeeMore.visibility = View.GONE
            textView_minutes.text = null
            textView_minutesHidden.text = null
        } else {
            if (!Utils.isEmpty(mCompetition.minutesDescription)) {
                textView_minutes.text = mCompetition.minutesDescription.toHtml()
                textView_minutesHidden.text = mCompetition.minutesDescription.toHtml()
                textView_minutes.visibility = View.VISIBLE
                textView_minutesSeeMore.visibility = View.VISIBLE
            } else {
                textView_minutes.visibility = View.GONE
                textView_minutesSeeMore.visibility = View.GONE
                textView_minutes.text = null
                textView_minutesHidden.text = null
            }

            if (!Utils.isEmpty(mCompetition.minutesPdf)) {
                textView_minutesDownload.visibility = View.VISIBLE
            } else {
                textView_minutesDownload.visibility = View.GONE
            }

            textView_minutesCaption.visibility = View.VISIBLE
        }

        // Uses the same deferred check of more than four lines as loadRules, applied to
        // textView_minutesHidden and container_minutes.
        textView_minutesHidden.post {
            // Check more than four lines have been set
            if (textView_minutesHidden.lineCount <= 4) {
                container_minutes.setOnClickListener(null)
                textView_minutesSeeMore.visibility = View.GONE
                container_minutes.visibility = View.GONE
            } else {
                container_minutes.setOnClickListener {
                    if ( textView_minutes.isExpanded){
                        textView_minutes.collapse()
                    } else {
                        textView_minutes.expand()
                    }
                }
                textView_minutesSeeMore.visibility = View.VISIBLE
                container_minutes.visibility = View.VISIBLE
            }
        }
    }

    private fun loadJudges() {
        // With judges, the list and its heading show. With none, both are hidden and the adapter
        // gets an empty list so no old rows remain.
        if (mCompetitionJudges.isNotEmpty()) {
            mJudgesAdapter.setItems(mCompetitionJudges)
            recyclerView_judges.visibility = View.VISIBLE
            textView_judges.visibility = View.VISIBLE
        } else {
            recyclerView_judges.visibility = View.GONE
            textView_judges.visibility = View.GONE
            mJudgesAdapter.setItems(emptyList())
        }
    }

    private fun loadCategories() {
        if (mCompetitionCategories.isNotEmpty()) {
            container_categories.visibility = View.VISIBLE
            textView_categories.visibility = View.VISIBLE
            separator_judges.visibility = View.VISIBLE

            // Clearing first stops category rows from piling up as duplicates if this method runs
            // more than once.
            container_categories.removeAllViews()
            mCompetitionCategories.forEachIndexed { index, category ->
                val categoryView = layoutInflater.inflate(R.layout.item_category, container_categories, false)
                categoryView.findViewById<TextView>(R.id.textView_categoryTitle).text = category.name
                // The event carries a 1-based position, so the first category posts
                // CategorySelected(1) and the third posts 3.
                categoryView.setOnClickListener {EventBus.getDefault().post(CategorySelected(index + 1)) }
                container_categories.addView(categoryView)
            }
        } else {
            container_categories.visibility = View.GONE
            textView_categories.visibility = View.GONE
            separator_judges.visibility = View.GONE
        }
    }

    private fun loadGalleries() {
        if (mCompetitionGalleries.isNotEmpty()) {
            // Manually add to the mutable list another gallery with the all images concept
            val allImages = CompetitionGallery()
            // Adds a synthetic gallery with id 0, named with the "all" string, whose images are
            // every gallery's images joined in order. For example, galleries with 2 and 3 images
            // produce an "all" gallery of 5.
            allImages.id = 0
            allImages.name = getString(R.string.all)
            allImages.images = RealmList()
            // flatMap turns each gallery's image list into a stream and joins them into one list.
            allImages.images.addAll(Stream.of(mCompetitionGalleries).flatMap<String>{ g -> Stream.of(g.images) }.toList())

            // toMutableList makes a new list, so inserting the "all" gallery at index 0 leaves
            // mCompetitionGalleries as it was.
            val allGalleries = mCompetitionGalleries.toMutableList()
            allGalleries.add(0, allImages)
            mGalleriesAdapter.setItems(allGalleries)

            // The first item is the "all" gallery, so the image strip starts with every image.
            loadImages(allGalleries.first())

            recyclerView_galleries.visibility = View.VISIBLE
            recyclerView_images.visibility = View.VISIBLE
            textView_gallery.visibility = View.VISIBLE
            separator_categories.visibility = View.VISIBLE
        }
        else {
            recyclerView_galleries.visibility = View.GONE
            recyclerView_images.visibility = View.GONE
            textView_gallery.visibility = View.GONE
            separator_categories.visibility = View.GONE
            // Clears the galleries adapter so no earlier galleries stay listed while the section
            // is hidden.
            mGalleriesAdapter.setItems(emptyList())
        }
    }

    // </editor-fold>

}
