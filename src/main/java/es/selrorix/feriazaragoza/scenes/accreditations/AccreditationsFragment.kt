/*
 * Shows the user's discount vouchers and accreditation as a two-column grid and opens their PDF
 * documents. On creation it sets up the toolbar, ads and adapter, shows the progress bar, and
 * loads all accreditations through the injected service on an IO thread. On the main thread it
 * then switches to the data or empty state. The dialog listeners mark an item as loading and call
 * requestAccreditation, and requestDiscountVoucherDocument works the same way for voucher items.
 * Both requests clear the item's loader, then open the PDF viewer or show a toast, and every
 * subscription is registered with addDisposable.
 */
package es.selrorix.feriazaragoza.scenes.accreditations

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.annimon.stream.Stream
import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.ads.AdsView
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.modelextranet.entities.DiscountVoucher
import es.selrorix.feriazaragoza.modelextranet.services.AccreditationsService
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import retrofit2.HttpException

class AccreditationsFragment : BaseFragment() {

    /**
     * Public and lateinit because the dialog listeners call updateItem on it; it is only set in
     * setupRecyclerView, so any access before onActivityCreated throws.
     */
    lateinit var mAdapter: AccreditationAdapter

    private val mPicasso: Picasso by inject()
    private val mAccreditationsService: AccreditationsService by inject()

    override fun getLayoutResource() = R.layout.fragment_accreditations
    override fun getScreenNameForAnalytics() = "Listado de acreditaciones"

    /**
     * The adapter is created before the load starts, so the success callback always finds mAdapter
     * set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Action Bar
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar)

        // Ads
        view!!.findViewById<AdsView>(R.id.adsView).setupAd(Ad.Type.Accreditations)

        // Ads pop-up
        AdsUtils.showPopup(this, Ad.Type.Accreditations)

        // RecyclerView & Adapter
        setupRecyclerView()

        // State
        stateLoading()

        // Obtain accreditations
        addDisposable(mAccreditationsService.getAllAccreditations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accreditations ->
                    val list = mutableListOf<AccreditationView>()

                    // Each discount voucher becomes an item with its image, a title formatted from
                    // the DISCOUNT_VOUCHERS entry for its type, and that type, which later selects
                    // the voucher document.
                    list.addAll(
                            Stream.of(accreditations.discountVouchers)
                                    .map {
                                        AccreditationView(
                                                it.image,
                                                getString(R.string.accreditation_formatted, DiscountVoucher.DISCOUNT_VOUCHERS[it.type]),
                                                it.type
                                        )
                                    }
                                    .toList()
                    )

                    // The accreditation itself is appended last and has no type; for example, two
                    // vouchers yield three items, with the accreditation at position 2.
                    list.add(
                            AccreditationView(
                                    accreditations.accreditation.image,
                                    getString(R.string.accreditation)
                            )
                    )

                    mAdapter.setItems(list)

                    // State
                    stateData()
                }, {
                    // State
                    stateEmpty()
                }))

    }

    /**
     * Each of the three state methods shows exactly one of the progress bar, the grid or the empty
     * text, and hides the other two.
     */
    private fun stateLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    fun stateData() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    private fun stateEmpty() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Reloads the banner every time the fragment resumes, not only on first creation.
        view!!.findViewById<AdsView>(R.id.adsView).loadAd()
    }

    private fun setupRecyclerView() {
        mAdapter = AccreditationAdapter(activity, mPicasso)

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.adapter = mAdapter
        // Two columns: items fill row by row, so positions 0 and 1 share the first row.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.setHasFixedSize(true)

        mAdapter.setOnItemClickListener(AccreditationItemClickListener(this))
    }

    /**
     * Fetches the PDF for one voucher item by its type. Use it only for voucher items: the
     * accreditation item has no type, so the !! on the next line would throw.
     */
    fun requestDiscountVoucherDocument(position: Int, accreditationView: AccreditationView) {
        val type = accreditationView.type!!

        addDisposable(mAccreditationsService.getDiscountVoucherDocument(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ document ->
                    accreditationView.loading = false
                    // The loader is cleared and the cell redrawn before any navigation or toast,
                    // on success and on error alike.
                    mAdapter.updateItem(position, accreditationView)

                    // A successful response without a URL is treated as the voucher being
                    // unavailable, with the same message as a 404.
                    if (document.pdfUrl == null) {
                        Toast.makeText(activity, getString(R.string.discount_voucher_not_available), Toast.LENGTH_LONG).show()
                    } else {
                        PdfViewerActivity.navigate(context, document.pdfUrl, accreditationView.name)
                    }
                }, { e ->
                    accreditationView.loading = false
                    mAdapter.updateItem(position, accreditationView)

                    // Error message
                    if (e is HttpException) {
                        // A 404 means the voucher is not available; any other HTTP code, or a
                        // non-HTTP failure such as a network error, gets the generic error
                        // message.
                        when (e.code()) {
                            404 ->
                                Toast.makeText(activity, getString(R.string.discount_voucher_not_available), Toast.LENGTH_LONG).show()
                            else ->
                                Toast.makeText(activity, getString(R.string.error_generating_discount_voucher), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.error_generating_discount_voucher), Toast.LENGTH_LONG).show()
                    }
                }))
    }

    /**
     * Fetches the accreditation PDF, passing the optional promotional code. It is null by default,
     * which AccreditationClickListener relies on, while AccreditationInputClickListener passes the
     * typed text. The position and item are used only to clear the loader.
     */
    fun requestAccreditation(position: Int, accreditationView: AccreditationView, promotionalCode: String? = null) {
        addDisposable(mAccreditationsService.getAccreditationDocument(promotionalCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ document ->
                    accreditationView.loading = false
                    mAdapter.updateItem(position, accreditationView)

                    if (document.pdfUrl == null) {
                        Toast.makeText(activity, getString(R.string.accreditation_not_available), Toast.LENGTH_LONG).show()
                    } else {
                        PdfViewerActivity.navigate(context, document.pdfUrl, accreditationView.name)
                    }
                }, { e ->
                    accreditationView.loading = false
                    mAdapter.updateItem(position, accreditationView)

                    // Error message
                    if (e is HttpException) {
                        when (e.code()) {
                            // Here 422, not 404, maps to the not-available message; other codes
                            // and non-HTTP errors show the generic accreditation error.
                            422 -> {
                                Toast.makeText(activity, getString(R.string.accreditation_not_available), Toast.LENGTH_LONG).show()
                            }
                            else -> {
                                Toast.makeText(activity, getString(R.string.error_generating_accreditation), Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.error_generating_accreditation), Toast.LENGTH_LONG).show()
                    }
                }))
    }
}
