/*
 * Shows the home screen: a three-column grid menu built from the configured menu items, a header
 * image, ads, and a toolbar menu with search and about entries. When the fragment is created, it
 * reads the hosting activity's intent extras. Depending on those extras, it opens the agenda or
 * the tickets destination, or, after a successful payment, clears the cart, fetches the order
 * summary in the background and opens its PDF. Views are looked up with view!! in
 * onActivityCreated and onResume, so those steps need the layout to be inflated.
 */
package es.selrorix.feriazaragoza.scenes.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.ads.AdsUtils
import es.selrorix.feriazaragoza.ads.AdsView
import es.selrorix.feriazaragoza.base.BaseRealmFragment
import es.selrorix.feriazaragoza.checkout.PaymentOK
import es.selrorix.feriazaragoza.extensions.loadImage
import es.selrorix.feriazaragoza.extensions.newProgressDialog
import es.selrorix.feriazaragoza.menu.MenuAdapter
import es.selrorix.feriazaragoza.menu.MenuController
import es.selrorix.feriazaragoza.menu.setupWithMenuController
import es.selrorix.feriazaragoza.messaging.UploadFcmTokensService
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.model.repositories.AdRepository
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager
import es.selrorix.feriazaragoza.modelextranet.services.OrdersService
import es.selrorix.feriazaragoza.ui.activities.AboutActivity
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

class HomeFragment : BaseRealmFragment() {

    override fun getLayoutResource() = R.layout.fragment_home

    override fun getScreenNameForAnalytics() = "Principal"

    private lateinit var adapter: MenuAdapter
    private val configManager: ConfigManager by inject()
    private val mAuthManager: IAuthManager by inject()
    /**
     * Built in onCreate from the base class's getRealm(), so it is null before then.
     */
    private var adRepository: AdRepository? = null
    private val mOrdersService: OrdersService by inject()
    private val mGson: Gson by inject()
    private val mCartManager: ICartManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adRepository = AdRepository(getRealm())

        // Only one branch runs, in a fixed priority: an appointment key wins over a payment-ok
        // key, which wins over a payment-ko key.
        activity?.intent?.extras?.let { extras ->

            if (extras.containsKey("param_appointment")) {
                // With no signed-in user, onCreate returns early after the toast and the fragment
                // stays on the home screen.
                if (!mAuthManager.isUserSignedIn()) {
                    Toast.makeText(activity, "Para ver las citas de la agenda primero debe iniciar sesión", Toast.LENGTH_LONG).show()
                    return
                }
                // The whole extras bundle is forwarded as the destination's arguments.
                NavHostFragment.findNavController(this).navigate(R.id.destination_agenda, extras)
            }

            else if (extras.containsKey("param_payment_ok")) {

                // Removing the key from the activity intent stops a later recreation of this
                // fragment from fetching the ticket again. The value is still read from the extras
                // bundle obtained before the removal.
                activity?.intent?.removeExtra("param_payment_ok")

                // Gson returns null for a null or empty string, which sends control to the error
                // toast in the run block.
                val checkOutOk = mGson.fromJson(extras.getString("param_payment_ok"), PaymentOK::class.java)
                checkOutOk?.let {
                    // The cart is emptied as soon as the payment result parses, whether or not the
                    // summary request later succeeds.
                    mCartManager.clear()
                    val progressDialog = activity?.newProgressDialog("Obteniendo ticket...")
                    progressDialog?.show()
                    // The summary is requested by transaction id on the IO scheduler, and the
                    // result is handled on the main thread. The subscription is handed to
                    // addDisposable.
                    addDisposable(mOrdersService.getResume(it.transaction)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ order ->
                                progressDialog?.dismiss()
                                // Here `it` is the PaymentOK, not the order; its transaction id
                                // becomes part of the viewer's title.
                                PdfViewerActivity.navigate(activity, order.pdfUrl, "Ticket ${it.transaction}")
                            }, {
                                // On any error the dialog is closed and the user is pointed to
                                // their ticket list.
                                progressDialog?.dismiss()
                                Toast.makeText(activity, "Error obteniendo el pdf, ve a \"Mi cuenta > Mis tickets\" para verlo", Toast.LENGTH_LONG).show()
                            }))

                } ?: run {
                    Toast.makeText(activity, "Error desconocido al obtener el PDF del pedido, ve a \"Mi cuenta > Mis tickets\" para verlo", Toast.LENGTH_LONG).show()
                }
            }

            else if (extras.containsKey("param_payment_ko")) {
                NavHostFragment.findNavController(this).navigate(R.id.destination_tickets, extras)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        setupRecyclerView()

        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)

        setupActionBar(toolbar)

        // Ads
        view!!.findViewById<AdsView>(R.id.adsView).setupAd(Ad.Type.Home)

        // The popup is shown in addition to the banner set up just above.
        AdsUtils.showPopup(this, Ad.Type.Home)
    }

    override fun onResume() {
        super.onResume()

        // Ads
        view!!.findViewById<AdsView>(R.id.adsView).loadAd()

        // The token upload service is started on every resume, not only the first.
        activity?.startService(Intent(activity, UploadFcmTokensService::class.java))

        // Main image
        val mainImageUrl = configManager.mainImage
        // The header is loaded only when the configuration supplies a URL; otherwise the layout's
        // own image stays.
        mainImageUrl?.let {
            val imageView = view!!.findViewById<ImageView>(R.id.imageView_header)
            imageView.loadImage(mainImageUrl, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater?.inflate(R.menu.menu_home, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning true consumes the selection; any other id falls through to the default
        // handling.
        return when (item?.itemId) {
            R.id.menu_search -> {
                NavHostFragment.findNavController(this).navigate(R.id.action_search)
                true
            }
            R.id.menu_about -> {
                startActivity(Intent(activity, AboutActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView() {
        // Items flow vertically in rows of three.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        adapter = MenuAdapter(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // With no attached activity the controller is never built, and the adapter stays
        // unconnected to any menu.
        activity?.also {
            MenuController(it, configManager.menu, false).apply {
                // The adapter receives this fragment's navigation controller together with a
                // controller built from configManager.menu.
                adapter.setupWithMenuController(NavHostFragment.findNavController(this@HomeFragment) , this)
            }
        }
    }
}
