/*
 * Lists the signed-in user's tickets and opens a ticket's PDF when one is tapped. When the
 * activity is created, the list is set up, the view switches to loading, and the tickets request
 * runs on an IO thread with results handled on the main thread. A non-empty result is sorted
 * newest first and shown, while an empty result or any error shows the empty message. Tapping a
 * row fetches that transaction's summary behind a progress dialog and opens its PDF URL in a
 * viewer. Both subscriptions are registered through addDisposable.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.tickets

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.newProgressDialog
import es.selrorix.feriazaragoza.modelextranet.entities.UserTicket
import es.selrorix.feriazaragoza.modelextranet.services.OrdersService
import es.selrorix.feriazaragoza.modelextranet.services.TicketsService
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_account_tickets.*

import org.koin.android.ext.android.inject

class AccountTicketsFragment : BaseFragment() {

    companion object {
        fun newInstance() = AccountTicketsFragment()
    }

    private val mPicasso: Picasso by inject()
    private val mTicketsService: TicketsService by inject()
    internal val mOrdersService: OrdersService by inject()

    private lateinit var mAdapter: UserTicketAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must run before subscribing, because the success handler calls mAdapter.setItems
        // and mAdapter is lateinit.
        setupRecyclerView()

        stateLoading()
        addDisposable(mTicketsService.getAuthenticatedUserTickets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isEmpty()) {
                    stateEmpty()
                } else {
                    // Sorting descending by getDateTime puts the latest ticket on top, so a ticket
                    // for one day appears above a ticket for the day before.
                    mAdapter.setItems(it.sortedByDescending { ticket -> ticket.getDateTime() })
                    stateData()
                }
            }, {
                // Errors fall back to the empty state, so a failed load looks the same as having
                // no tickets.
                stateEmpty()
            }))
    }

    /**
     * Each of the three state methods makes exactly one of the progress bar, the list and the
     * empty text visible.
     */
    private fun stateLoading() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        textView_empty.visibility = View.GONE
    }

    private fun stateData() {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        textView_empty.visibility = View.GONE
    }

    private fun stateEmpty() {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.GONE
        textView_empty.visibility = View.VISIBLE
    }

    private fun setupRecyclerView() {
        mAdapter = UserTicketAdapter(activity as Activity, mPicasso)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        mAdapter.setOnItemClickListener { item, _, _ ->
            item as UserTicket

            // The dialog is dismissed on both success and error, so a failed request does not
            // leave it showing.
            var progressDialog = activity?.newProgressDialog("Obteniendo ticket...")
            progressDialog?.show()
            // Added to the fragment's disposables, so an answer arriving after the view is gone
            // (the activity recreated, say) no longer reaches the detached fragment and its dialog.
            addDisposable(mOrdersService.getResume(item.transaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The viewer title is built from the transaction, so transaction 123 opens as
                    // "Ticket 123".
                    PdfViewerActivity.navigate(context, it.pdfUrl, "Ticket ${item.transaction}")
                    progressDialog?.dismiss()
                }, {
                    progressDialog?.dismiss()
                }))
        }
    }

    override fun getLayoutResource() = R.layout.fragment_account_tickets

    /**
     * Both tracking hooks return false for this screen.
     */
    override fun trackScreenOnFirebaseAnalytics() = false

    override fun trackScreenOnGoogleAnalytics() = false

}
