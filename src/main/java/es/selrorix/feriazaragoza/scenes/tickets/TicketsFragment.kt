/*
 * Lists the tickets from TicketsService and lets the user add them to the cart. If the activity
 * was opened with a payment result, onCreate sends the user straight to the cart. Otherwise
 * onActivityCreated sets up the toolbar, ads and list, then loads the tickets on a background
 * thread and shows a loading, data or empty state. Tapping "add" opens a quantity sheet. The
 * chosen quantity then goes to the ticket's first form, to a dynamic-field dialog, or straight
 * into ICartManager, and the cart counter in the menu is refreshed after each add.
 */
package es.selrorix.feriazaragoza.scenes.tickets

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.cart.DynamicFieldCartLine
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager
import es.selrorix.feriazaragoza.modelextranet.entities.Form
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.modelextranet.services.TicketsService
import es.selrorix.feriazaragoza.scenes.forms.FormListFragmentArgs
import es.selrorix.feriazaragoza.ui.custom.CartMenuItem
import es.selrorix.feriazaragoza.ui.custom.DynamicFieldsStringAlertDialog
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.AddProductBottomSheetFragment
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.ProductQuantity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_tickets.view.*

import org.koin.android.ext.android.inject

class TicketsFragment : BaseFragment() {

    /**
     * Assigned in setupRecyclerView, which runs before the ticket subscription can deliver items
     * to it.
     */
    private lateinit var mAdapter: TicketAdapter
    private val mTicketsService: TicketsService by inject()
    private val mPicasso: Picasso by inject()
    private val mCartManager: ICartManager by inject()
    private val mGson: Gson by inject()

    /**
     * Assigned only in onCreateOptionsMenu, so reloadQuantity must not run before the options menu
     * has been created.
     */
    private lateinit var mMenuItemCart: CartMenuItem

    override fun getLayoutResource() = R.layout.fragment_tickets

    override fun getScreenNameForAnalytics() = "Listado de tickets"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Si tornem d'un pagament, anem directament a la cistella
        activity?.intent?.extras?.apply {
            if (containsKey("param_payment_ok") || containsKey("param_payment_ko")) {
                // The same extras bundle is passed as navigation arguments, so the cart screen
                // receives the payment result keys.
                NavHostFragment.findNavController(this@TicketsFragment).navigate(R.id.action_cart, this)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setHasOptionsMenu(true)

        // onActivityCreated runs after the view has been created, so the view!! calls in this
        // method find a view.
        setupActionBar(view!!.toolbar)

        view!!.adsView.apply {
            setupAd(Ad.Type.Tickets)
        }

        AdsUtils.showPopup(this, Ad.Type.Tickets)

        setupRecyclerView()

        stateLoading()

        // The service call runs on the io scheduler and its result is observed on the main thread,
        // because both handlers change views.
        addDisposable(mTicketsService.getAllTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty result skips saveTickets, so the cart manager keeps the tickets it
                    // held before; only the error path overwrites them.
                    if (it.isEmpty()) {
                        stateEmpty()
                    } else {
                        mCartManager.saveTickets(it)
                        mAdapter.setItems(it)
                        stateData()
                    }
                }, {
                    // On failure the saved tickets are cleared and the empty state is shown; the
                    // error itself is not reported.
                    mCartManager.saveTickets(emptyList())
                    stateEmpty()
                }))
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_tickets, menu)
        menu?.findItem(R.id.menu_cart)?.let {
            (it.actionView as CartMenuItem).let { counterMenuItem ->
                mMenuItemCart = counterMenuItem
                // The action view handles its own clicks, so it forwards them to
                // onOptionsItemSelected with the menu item; tapping the counter then acts like
                // choosing the cart entry.
                mMenuItemCart.setOnClickListener { _ -> onOptionsItemSelected(it) }
                // Shows the current cart count as soon as the counter view exists.
                reloadQuantity()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_cart -> {
                // An empty cart shows a toast instead of navigating; either way the event is
                // consumed by returning true.
                if (mCartManager.count() == 0) {
                    Toast.makeText(activity, "La cesta está vacía", Toast.LENGTH_SHORT).show()
                } else {
                    NavHostFragment.findNavController(this).navigate(TicketsFragmentDirections.actionCart())
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each state method sets all three views, so exactly one of progress bar, list or empty text
     * is visible.
     */
    private fun stateLoading() {
        view!!.progressBar.visibility = View.VISIBLE
        view!!.recyclerView.visibility = View.GONE
        view!!.textView_empty.visibility = View.GONE
    }

    private fun stateData() {
        view!!.progressBar.visibility = View.GONE
        view!!.recyclerView.visibility = View.VISIBLE
        view!!.textView_empty.visibility = View.GONE
    }

    private fun stateEmpty() {
        view!!.progressBar.visibility = View.GONE
        view!!.recyclerView.visibility = View.GONE
        view!!.textView_empty.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        // Actualitzar l'anunci
        view!!.adsView.loadAd()
    }

    private fun setupRecyclerView() {
        mAdapter = TicketAdapter(activity, mPicasso)
        view!!.recyclerView.adapter = mAdapter
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.recyclerView.setHasFixedSize(true)

        mAdapter.setOnAddToCartItemListener(object : ItemClickAdapter.OnItemClickListener<Ticket> {
            override fun onItemClick(item: Ticket, position: Int, view: View?) {
                val selectedTicket = item
                // Capacity is enforced only when checkQuantity is set; for example, quantityLeft 0
                // shows the full-capacity toast and no sheet.
                if (selectedTicket.checkQuantity && selectedTicket.quantityLeft < 1) {
                    Toast.makeText(context, getString(R.string.full_capacity), Toast.LENGTH_SHORT).show()
                } else {
                    // The sheet starts at 1, with a range of 0 up to quantityLeft when capacity is
                    // tracked, else up to 99; quantityLeft 3 gives a maximum of 3f.
                    val builder = ProductQuantity.Builder()
                            .quantity(1f)
                            .minimumQuantity(0f)
                            .maximumQuantity(if (selectedTicket.checkQuantity) selectedTicket.quantityLeft.toFloat() else 99f)
                    val modalBottomSheet = AddProductBottomSheetFragment.newInstance(this@TicketsFragment.activity, builder.build())
                    modalBottomSheet.show(childFragmentManager, modalBottomSheet.tag)
                    modalBottomSheet.setOnAddItemFinishedListener(object : AddProductBottomSheetFragment.OnAddItemFinishedListener {
                        // The float quantity is truncated by toInt before use, so 2.7 would become
                        // 2.
                        override fun onFinish(quantity: Float, isPushed: Boolean) {
                            // Mirem si te formulari associat
                            val forms: List<Form>? = selectedTicket.forms
                            // Only the first form is used, even if the ticket has several.
                            val firstForm = if (forms != null && forms.isNotEmpty()) forms.firstOrNull() else null
                            if (firstForm != null) {
                                // The form and the ticket are serialized to JSON strings so they
                                // can travel through the navigation arguments together with the
                                // quantity.
                                val json = mGson.toJson(firstForm)
                                val ticket = mGson.toJson(selectedTicket)
                                NavHostFragment.findNavController(this@TicketsFragment).navigate(R.id.action_formList, FormListFragmentArgs.Builder(json, quantity.toInt(), ticket).build().toBundle())
                            } else {
                                // Without a form, the ticket goes straight into the cart as one
                                // line carrying the chosen quantity; with a dynamic field, as one
                                // line per ticket carrying its value.
                                val cartLine = CartLine(selectedTicket.id, selectedTicket.name, selectedTicket.concept,
                                        selectedTicket.dates, selectedTicket.location, selectedTicket.schedule1,
                                        selectedTicket.schedule2, selectedTicket.shortDescription, selectedTicket.description, selectedTicket.vat,
                                        selectedTicket.price, selectedTicket.image, quantity.toInt())
                                val dynamicField = selectedTicket.dynamicField
                                if (dynamicField == null) {
                                    this@TicketsFragment.addTicketToCart(cartLine)
                                } else {
                                    // The dialog collects one value per ticket, up to the chosen
                                    // quantity.
                                    val dialog = DynamicFieldsStringAlertDialog(requireContext(), dynamicField, quantity.toInt())
                                    dialog.setOnAcceptListener { values ->
                                        values.forEach {
                                            // Each accepted value becomes its own line with
                                            // quantity 1, copying every other field from cartLine;
                                            // three values give three lines.
                                            this@TicketsFragment.addTicketToCart(cartLine.copy(quantity = 1,
                                                    dynamicFieldCartLine = DynamicFieldCartLine(dynamicField.id, dynamicField.name, it)))
                                        }
                                    }
                                    dialog.show()
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Every added line shows a toast and refreshes the menu counter from the cart manager.
     */
    private fun addTicketToCart(ticket: CartLine) {
        mCartManager.addLine(ticket)
        Toast.makeText(activity, "Ticket añadido a la cesta", Toast.LENGTH_SHORT).show()
        reloadQuantity()
    }

    private fun reloadQuantity() {
        // Uses the cart manager's count as the number shown on the menu counter.
        mMenuItemCart.setQuantity(mCartManager.count())
    }
}
