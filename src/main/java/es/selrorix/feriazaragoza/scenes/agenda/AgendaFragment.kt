/*
 * Shows the signed-in user's appointments one day at a time, with a horizontal strip of days above
 * a vertical list of that day's appointments. The no-argument loadAppointments fetches every
 * appointment off the main thread and works out the sorted distinct days. It then picks the
 * selected day and hands it to the date overload, which filters and orders the list. The full
 * result stays in mAppointments and the chosen index in mLastDaySelected, so day taps and
 * pull-to-refresh reuse them. setupRecyclerViews must run before the first fetch, because the
 * fetch callback writes to both lateinit adapters.
 */
package es.selrorix.feriazaragoza.scenes.agenda

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.ads.AdsView
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.removeTime
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.entities.Appointment
import es.selrorix.feriazaragoza.modelextranet.services.AppointmentsService
import es.selrorix.feriazaragoza.scenes.activities.DiaryDayAdapter
import es.selrorix.feriazaragoza.scenes.appointmentdetail.AppointmentDetailFragmentArgs
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration
import es.selrorix.feriazaragoza.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.koin.android.ext.android.inject

class AgendaFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private val mExtranetPrefsManager: ExtranetPrefsManager by inject()
    private val mAppointmentsService: AppointmentsService by inject()
    private val mGson: Gson by inject()


    override fun getLayoutResource() = R.layout.fragment_agenda
    override fun getScreenNameForAnalytics() = "Agenda"

    private lateinit var mAdapterDays: DiaryDayAdapter
    private lateinit var mAdapter: AppointmentAdapter

    /**
     * The last fetched list covering every day; day taps filter this in memory instead of fetching
     * again.
     */
    private var mAppointments = listOf<Appointment>()
    /**
     * A position in the day strip, not a date, so it is clamped after each fetch because the
     * number of days can shrink.
     */
    private var mLastDaySelected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var appointmentId: String? = null
        // Reads an appointment id that the launching activity's intent may carry, and opens the
        // detail screen for it straight away.
        activity?.intent?.extras?.let { arguments ->
            if (arguments.containsKey("param_appointment")) {
                appointmentId = try {
                    arguments.getString("param_appointment")
                } catch (e: Exception) {
                    null
                }
                // Removing the extra means a later onCreate against the same activity intent will
                // not open the detail screen a second time.
                activity?.intent?.removeExtra("param_appointment")
            }
        }
        appointmentId?.let {
            // Here the detail screen gets the raw id string, while a list tap passes the whole
            // appointment as JSON through the same builder argument.
            NavHostFragment.findNavController(this).navigate(
                R.id.action_appointmentDetail,
                AppointmentDetailFragmentArgs.Builder(it).build().toBundle()
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup Toolbar
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar)

        // Elevate toolbar and days recyclerview
        ViewCompat.setElevation(view!!.findViewById<View>(R.id.toolbar), resources.getDimension(R.dimen.elevation_small))
        ViewCompat.setElevation(view!!.findViewById<RecyclerView>(R.id.recyclerView_days), resources.getDimension(R.dimen.elevation_micro))

        // Setup SwipeRefreshLayout
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            AppUtils.getColorFromAttribute(activity!!, R.attr.colorAccent)
        )
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isNestedScrollingEnabled = false
        // A pull-down calls onRefresh, which runs the full fetch again and recomputes the selected
        // day.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

        // Setup ad
        view!!.findViewById<AdsView>(R.id.adsView)
            .setupAd(Ad.Type.Agenda)
        AdsUtils.showPopup(this, Ad.Type.Agenda)

        // The adapters are created before the fetch starts, since the success callback calls
        // mAdapterDays and mAdapter.
        setupRecyclerViews()
        loadAppointments()
    }

    override fun onRefresh() {
        loadAppointments()
    }

    private fun loadAppointments() {
        // Hides both lists and the empty text and shows the refresh spinner until one of the
        // callbacks below switches state.
        stateLoading()

        addDisposable(
            mAppointmentsService.getAuthenticatedUserAppointments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mAppointments = it

                    // An empty result and a failed request (the error callback) both end in the
                    // same empty state.
                    if (mAppointments.isEmpty()) {
                        stateEmpty()
                        return@subscribe
                    }

                    // Days are grouped by equality of the removeTime values and then sorted
                    // ascending, so the strip is in date order with one entry per distinct value.
                    val days = mAppointments.map {
                        it.getDateTime().removeTime()
                    }.distinct().sortedBy { it }
                    mAdapterDays.setItems(days)

                    // Keeps the previous selection if it is still in range, otherwise falls back
                    // to the first day. For example, index 4 with only 3 days after a refresh
                    // becomes 0.
                    mLastDaySelected =
                        if (mLastDaySelected > days.size - 1) 0 else mLastDaySelected
                    mAdapterDays.selectedItem = mLastDaySelected

                    // If today's date is among the days, it overrides the kept selection and the
                    // strip scrolls to it. If today is absent, the clamped index stays.
                    for ((index, dateTime) in days.withIndex()) {
                        if (dateTime.toLocalDate() == DateTime.now().toLocalDate()) {
                            mLastDaySelected = index
                            mAdapterDays.selectedItem = index
                            view!!.findViewById<RecyclerView>(R.id.recyclerView_days)
                                .scrollToPosition(index)
                            break
                        }
                    }
                    // days cannot be empty here because the empty case returned above, so
                    // selectedItem indexes a real entry.
                    loadAppointments(days[mAdapterDays.selectedItem])
                    stateData()
                }, {
                    stateEmpty()
                })
        )
    }

    /**
     * Matches appointments to the day by local calendar date, so the time part of date has no
     * effect.
     */
    private fun loadAppointments(date: DateTime) {
        val appointments = mAppointments.filter {
            it.getDateTime().toLocalDate() == date.toLocalDate()
        }
        // Orders the list as pending, then accepted, then rejected, each sorted by time. An
        // appointment with any other status string is left out of the list.
        val pending = appointments.filter {
            it.status == "pending"
        }.sortedBy { it.getDateTime() }
        val approved = appointments.filter {
            it.status == "accepted"
        }.sortedBy { it.getDateTime() }
        val rejected = appointments.filter {
            it.status == "rejected"
        }.sortedBy { it.getDateTime() }

        val items = mutableListOf<Appointment>()
        items.addAll(pending)
        items.addAll(approved)
        items.addAll(rejected)

        mAdapter.setItems(items)
    }

    private fun stateLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    /**
     * The three state methods each set the spinner and all three views, so switching state never
     * depends on the previous one.
     */
    private fun stateData() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    private fun stateEmpty() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The banner ad loads again on every resume, not only on first display.
        view!!.findViewById<AdsView>(R.id.adsView).loadAd()
    }

    // Recyclerview setup

    private fun setupRecyclerViews() {
        // Days
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        mAdapterDays =
            DiaryDayAdapter(
                activity
            )
        view!!.findViewById<RecyclerView>(R.id.recyclerView_days).adapter = mAdapterDays
        mAdapterDays.setOnItemClickListener(object :
            ItemClickAdapter.OnItemClickListener<Any> {
            // Remembers the tapped position so a refresh returns to this day, unless today is
            // present in the strip.
            override fun onItemClick(item: Any, position: Int, view: View?) {
                val day = item as DateTime
                mLastDaySelected = position
                loadAppointments(day)
            }
        })

        // Appointments
        mAdapter = AppointmentAdapter(
            activity,
            mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetUserRole) == "exhibitor"
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SimpleDividerItemDecoration(activity))
        mAdapter.setOnItemClickListener(object :
            ItemClickAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any, position: Int, view: View) {
                // Serialises the tapped item with the injected Gson and passes that JSON as the
                // detail screen's argument.
                view.findNavController().navigate(
                    R.id.action_appointmentDetail,
                    AppointmentDetailFragmentArgs.Builder(mGson.toJson(item))
                        .build().toBundle()
                )
            }
        })
    }
}
