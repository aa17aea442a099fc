/*
 * Shows the contact list, adds contacts from scanned text and can send the list by email. On
 * activity creation, an empty exhibitor store triggers a download of stands, sectors, exhibitors,
 * brands and competitions. These are synchronized into the cache before the contacts are fetched;
 * otherwise the contacts are fetched straight away. Each fetched list is sorted by name and
 * enriched, for exhibitor contacts, with phone, email and stand name from the Realm repositories.
 * Scanned text reaches the fragment through a shared view model, and three view-state methods
 * switch between the progress bar, the list and the empty message.
 */
package es.selrorix.feriazaragoza.scenes.contacts

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import com.google.gson.Gson

import es.selrorix.feriazaragoza.EventObserver
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.ContactAdapter
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.base.BaseRealmFragment
import es.selrorix.feriazaragoza.extensions.normalize
import es.selrorix.feriazaragoza.model.CacheManager
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.model.entities.Sector
import es.selrorix.feriazaragoza.model.entities.Stand
import es.selrorix.feriazaragoza.model.entities.Brand
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository
import es.selrorix.feriazaragoza.model.repositories.StandRepository
import es.selrorix.feriazaragoza.model.services.BrandsService
import es.selrorix.feriazaragoza.model.services.CompetitionsService
import es.selrorix.feriazaragoza.model.services.ExhibitorsService
import es.selrorix.feriazaragoza.model.services.SectorsService
import es.selrorix.feriazaragoza.model.services.StandsService
import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup
import es.selrorix.feriazaragoza.modelextranet.entities.Contact
import es.selrorix.feriazaragoza.modelextranet.services.ContactsService
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsGroupView
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsSynchronizer
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorGroupView
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsSynchronizer
import es.selrorix.feriazaragoza.viewmodels.SharedContactDataViewModel

import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class ContactsFragment : BaseRealmFragment() {

    private val mGson: Gson by inject()
    private val mContactsService: ContactsService by inject()
    /**
     * Scoped to the activity by sharedViewModel, so another fragment of the same activity can post
     * scanned text that this fragment observes.
     */
    private val viewModelContact: SharedContactDataViewModel by sharedViewModel()
    private val mExhibitorsService by inject<ExhibitorsService>()
    private val mSectorsService by inject<SectorsService>()
    private val mBrandsService by inject<BrandsService>()
    private val mStandsService by inject<StandsService>()
    private val mCompetitionsService by inject<CompetitionsService>()
    private val mCacheManager by inject<CacheManager>()

    /**
     * Built in onCreate from the fragment's realm, before onActivityCreated, the click handler or
     * addDataToContact can use it.
     */
    private lateinit var mExhibitorRepository: ExhibitorRepository
    private lateinit var mStandRepository: StandRepository
    /**
     * Assigned in setupRecyclerViewContacts, which onActivityCreated calls before any contact
     * request can deliver items to it.
     */
    private lateinit var adapter: ContactAdapter

    override fun getLayoutResource(): Int {
        return R.layout.fragment_contacts
    }

    override fun getScreenNameForAnalytics(): String {
        return "Listado de contactos"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the scan, profile and email actions
        // do not appear.
        setHasOptionsMenu(true)

        mExhibitorRepository = ExhibitorRepository(realm)
        mStandRepository = StandRepository(realm)
        // Scanned code: the values follow the CONTACTID and CONTACTROLE keys and run to the end of their line
        viewModelContact.dataToShare.observe(this, EventObserver {
            val text = it
            // Values end at "\n", so a "\r" from a CRLF line ending would otherwise stay at the
            // end of the id or role.
            val textClean = text.replace("\r", "")
            val id: String?
            val role: String?
            val identificadorPosition = textClean.indexOf("CONTACTID")
            val rolePosition = textClean.indexOf("CONTACTROLE")
            // Both keys must be present somewhere in the text; if either is missing, nothing is
            // posted.
            if(identificadorPosition == -1 || rolePosition == -1){
                Toast.makeText(context, getString(R.string.unrecognised_code), Toast.LENGTH_SHORT).show()
            } else {
                // The value starts one character past the key, skipping a single separator, and
                // ends at the next newline, or at the end of the text for a last value without one.
                // For example, "CONTACTID=42\nCONTACTROLE=7" yields id "42" and role "7".
                id = textClean.substring(identificadorPosition + "CONTACTID".length + 1, textClean.indexOf("\n", identificadorPosition).takeIf { it != -1 } ?: textClean.length)
                role = textClean.substring(rolePosition + "CONTACTROLE".length + 1, textClean.indexOf("\n", rolePosition).takeIf { it != -1 } ?: textClean.length)
                // A key followed by an empty value, as in "CONTACTID=\nCONTACTROLE=7", gives an
                // empty id, so it is rejected here instead of being sent.
                if(id.isBlank() || role.isBlank()){
                    Toast.makeText(context, getString(R.string.unrecognised_code), Toast.LENGTH_SHORT).show()
                } else {
                    addNewContact(id, role)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_contacts, menu)
    }

    /**
     * Each handled item returns true to consume the click; unknown items fall through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_me -> {
                findNavController().navigate(R.id.action_userQRCode)
                true
            }
            R.id.menu_add_contact -> {
                findNavController().navigate(R.id.action_scanQR)
                true
            }
            R.id.send_email -> {
                showConfirmationDialog()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)

            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))

        // The loading state stays until a contact request finishes. A zero exhibitor count means
        // nothing is cached yet, so the sync runs first and addDataToContact can find exhibitors
        // and stands.
        stateLoading()
        setupRecyclerViewContacts()
        if (mExhibitorRepository.count() == 0L) {
            loadFromService()
        } else {
            requestAllContact()
        }
    }

    /**
     * Styles the alphabet index bar of the fast-scroll list and attaches a ContactAdapter, but
     * only when the fragment has an activity.
     */
    private fun setupRecyclerViewContacts() {
        view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView_contacts).apply {
            layoutManager = LinearLayoutManager(activity)
            setIndexBarColor(android.R.color.white)
            setIndexBarTextColor(R.color.color_primary_light)
            setIndexbarHighLateTextColor(R.color.color_primary_dark)
            setIndexTextSize(12)
            setIndexBarTransparentValue(1F)
            setIndexbarMargin(0F)
            setIndexbarWidth(80F)
            setIndexBarHighLateTextVisibility(true)
            setPreviewVisibility(false)
        }
        activity?.let {
            adapter = ContactAdapter(it).apply {
                setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener<Any> {
                    override fun onItemClick(item: Any, position: Int, view: View?) {
                        // Items are cast to Contact, and only contacts with a contactId open the
                        // profile. The matching exhibitor, if any, is serialized as the second
                        // argument; otherwise null is passed.
                        val contact = item as Contact
                        contact.contactId?.let { ref ->
                            val exhibitor = mExhibitorRepository.findByReference(ref)?.let {
                                // copyFromRealm gives an unmanaged copy, so Gson serializes plain
                                // field values instead of a Realm-managed object.
                                realm.copyFromRealm(it)
                            }
                            val bundle = ContactProfileFragmentArgs.Builder(
                                mGson.toJson(contact),
                                exhibitor?.let { mGson.toJson(it) }
                            ).build().toBundle()
                            findNavController().navigate(
                                R.id.action_contactProfile,
                                bundle
                            )
                        }
                    }
                })
            }
            view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView_contacts).adapter = adapter
        }

    }

    /**
     * Each of the three state methods makes exactly one of the progress bar, the list and the
     * empty message visible and hides the other two.
     */
    private fun stateLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView_contacts).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    private fun stateData() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView_contacts).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    private fun stateEmpty() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView_contacts).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
    }

    /**
     * Only the positive button triggers the email request; the negative button just dismisses the
     * dialog.
     */
    private fun showConfirmationDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.confirm_send_email_title)
                .setMessage(R.string.confirm_send_email_message)
                .setPositiveButton(R.string.send) { _, _ ->
                    sendContactListToEmail()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * The map runs after observeOn, so sorting and the Realm lookups in addDataToContact happen on
     * the main thread rather than on the io scheduler.
     */
    private fun requestAllContact() {
        addDisposable(mContactsService
            .getAllContacts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { list ->
                addDataToContact(list.sortedBy { it.name?.normalize()?.lowercase() })
            }
            .subscribe(
                {
                    adapter.setItems(it)
                    stateData()
                },
                {
                    Timber.e(it)
                    // Any failure replaces the whole screen with the empty message, even if the
                    // adapter already held items.
                    stateEmpty()
                }))
    }

    /**
     * Posts the scanned id and role. On success, the loading state stays while requestAllContact
     * reloads the full list. On failure, the data state comes back with the list as it was.
     */
    private fun addNewContact(contactId: String, role: String) {
        stateLoading()
        addDisposable(mContactsService
            .postAddContact(contactId, role)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Toast.makeText(context, R.string.contact_added, Toast.LENGTH_SHORT).show()
                    requestAllContact()
                },
                {
                    Timber.e(it)
                    Toast.makeText(context, R.string.add_contact_error, Toast.LENGTH_SHORT).show()
                    stateData()
                })
        )
    }

    /**
     * Both outcomes return to the data state; only the toast tells success from failure.
     */
    private fun sendContactListToEmail() {
        stateLoading()
        addDisposable(mContactsService
            .sendEmail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Toast.makeText(context, R.string.sent_email, Toast.LENGTH_SHORT).show()
                    stateData()
                },
                {
                    Timber.e(it)
                    Toast.makeText(context, R.string.sent_email_error, Toast.LENGTH_SHORT).show()
                    stateData()
                }))
    }

    private fun loadFromRepository() {
        // The sync in loadFromService can finish after the fragment has been detached.
        // requestAllContact then calls view!!, which would throw, so the request is skipped.
        if (isAdded)
            requestAllContact()
    }

    // Synchronizes exhibitors and competitions into the cache, then loads the contacts whether it succeeded or not
    private fun loadFromService() {
        // Favorites are copied out of Realm here, on the calling thread, because the synchronizers
        // run on the io scheduler.
        val favorites = realm.copyFromRealm(mExhibitorRepository.getFavorites())
        // Each zipWith pairs one emission from each source, building the group from stands and
        // sectors, then adding exhibitors and brands, then wrapping it with competitions. An error
        // from any source fails the whole chain and goes to the error callback.
        addDisposable(mStandsService.getAll()
            .zipWith(mSectorsService.getAll(), BiFunction {
                    stands: List<Stand>, allSectors: List<Sector> ->
                ExhibitorGroupView(stands = stands, sectors = allSectors)
            })
            .zipWith(mExhibitorsService.getAll(), BiFunction {
                    exhibitorGroupView: ExhibitorGroupView, exhibitors: List<Exhibitor> ->
                exhibitorGroupView.setExhibitors(exhibitors)
            })
            .zipWith(mBrandsService.getAll(), BiFunction {
                    exhibitorGroupView: ExhibitorGroupView, brands: List<Brand> ->
                exhibitorGroupView.setBrands(brands)
            })
            .zipWith(mCompetitionsService.getAll(), BiFunction {
                    exhibitorGroupView: ExhibitorGroupView, competitionsGroup: CompetitionsGroup ->
                CompetitionsGroupView(competitionsGroup, exhibitorGroupView)
            })
            .subscribeOn(Schedulers.io())
            .switchMap {
                if (it.exhibitorGroupView != null) {
                    ExhibitorsSynchronizer(mCacheManager, favorites).apply(it.exhibitorGroupView!!)
                }
                Observable.just(it)
            }
            .switchMap {
                if (it.competitionsGroup != null) {
                    CompetitionsSynchronizer(mCacheManager).apply(it.competitionsGroup!!)
                }
                Observable.just(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadFromRepository()
            },{
                loadFromRepository()
            })
        )
    }

    /**
     * Returns a new list in the same order holding the same Contact objects, some of them mutated.
     * Only exhibitor contacts whose contactId matches a stored exhibitor are changed, and only by
     * non-empty values. For example, an exhibitor with phone "" and email "a@b" leaves the
     * contact's phone as it was and sets its email to "a@b".
     */
    private fun addDataToContact(list: List<Contact>): List<Contact> {
        val virtualContacts = mutableListOf<Contact>()
        list.forEach {
            if (it.isExhibitor){
                it.contactId?.let { reference ->
                    mExhibitorRepository.findByReference(reference)?.let { exhibitor ->
                        realm.copyFromRealm(exhibitor).let { copyExhibitor ->
                            if (!copyExhibitor.phone.isNullOrEmpty())
                                it.phone = copyExhibitor.phone
                            if (!copyExhibitor.email.isNullOrEmpty())
                                it.email = copyExhibitor.email
                            // The stand is looked up by the id of the managed exhibitor, not of
                            // the copy. Its name replaces the contact's stand only when it is
                            // non-empty.
                            mStandRepository.findByExhibitor(exhibitor.id)?.let { stand ->
                                realm.copyFromRealm(stand).let { copyStand ->
                                    if (!copyStand.name.isNullOrEmpty())
                                        it.stand = copyStand.name
                                }
                            }
                        }
                    }
                }
            }
            virtualContacts.add(it)
        }
        return virtualContacts
    }
}
