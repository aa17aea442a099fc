/*
 * Lets a customer enter an email address and pay for the cart's contents. In onCreate it shows a
 * toast with the message of a JSON "param_payment_ko" extra on the host activity's intent, if
 * present, and keeps a snapshot of the cart's tickets. onActivityCreated sets up the toolbar,
 * prefills the email for signed-in users and wires the pay button. Pressing pay creates a
 * pre-order from the email and all cart lines, then opens the external payment page in a Custom
 * Tab carrying the authorization header. stateLoading and stateData swap the progress bar and the
 * form around every request, and the code 613 error path uses the ticket snapshot to name each
 * ticket that failed.
 */
package es.selrorix.feriazaragoza.scenes.checkout

import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.support.customtabs.CustomTabsIntent
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParseException

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.checkout.PaymentKO
import es.selrorix.feriazaragoza.chromecustomtabs.CustomTabActivityHelper
import es.selrorix.feriazaragoza.chromecustomtabs.WebViewFallback
import es.selrorix.feriazaragoza.constants.EndpointsExtranet
import es.selrorix.feriazaragoza.extensions.clearError
import es.selrorix.feriazaragoza.extensions.hideKeyboard
import es.selrorix.feriazaragoza.extensions.setCustomError
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.modelextranet.retrofit.entities.ApiErrorResponse
import es.selrorix.feriazaragoza.modelextranet.services.OrdersService
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.utils.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import retrofit2.HttpException

import timber.log.Timber

/**
 * Fragmento para la interacción con el cliente para el proceso de pago.
 */
class CheckoutFragment : BaseFragment() {

    private val mAuthManager: IAuthManager by inject()
    private val mCartManager: ICartManager by inject()
    private val mUsersService: UsersService by inject()
    private val mOrdersService: OrdersService by inject()
    private val mGson: Gson by inject()

    private var mTicketList: List<Ticket> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var paymentKO : PaymentKO? = null
        activity?.run{
            this.intent?.run{
                this.extras?.run{
                    if(this.containsKey("param_payment_ko")) {
                        // The extra is removed from the intent as soon as it is seen, so a later
                        // onCreate with the same activity intent does not show the same payment
                        // failure toast again.
                        activity?.intent?.removeExtra("param_payment_ko")
                        paymentKO = mGson.fromJson(this.getString("param_payment_ko"), PaymentKO::class.java)
                    }
                }
            }
        }

        // The ticket list is read once here. getTicketsFrom matches only against this snapshot, so
        // tickets added to the cart later are not named in error dialogs.
        mTicketList = mCartManager.getTickets()
        paymentKO?.apply {
            Toast.makeText(activity, this.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is dereferenced with !! throughout, so this and every later call needs the
        // fragment's view to exist. Here it does, because onActivityCreated runs after the view is
        // created.
        setupActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))

        loadUser()

        view!!.findViewById<Button>(R.id.button_pay).setOnClickListener {

            // Any error from an earlier attempt is cleared first, so a corrected email does not
            // keep showing the old message.
            view!!.findViewById<TextInputLayout>(R.id.textInputLayout_email).clearError()

            // A null text gives null != false, which is true, so a missing Editable counts as
            // empty just like "". Only emptiness is checked, so a value of spaces passes to the
            // server.
            if (view!!.findViewById<TextInputEditText>(R.id.editText_email).text?.isEmpty() != false) {
                view!!.findViewById<TextInputLayout>(R.id.textInputLayout_email).setCustomError(R.string.required_field)
                return@setOnClickListener
            }

            hideKeyboard()

            // The pay button is hidden while the request runs, which stops a second tap from
            // creating a second pre-order.
            stateLoading()

            // The work runs on the io scheduler and the result is delivered on the main thread,
            // because both callbacks touch views.
            addDisposable(
                mOrdersService.createPreOrder(view!!.findViewById<TextInputEditText>(R.id.editText_email).text.toString(), mCartManager.getAllLines())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ preOrder ->
                        stateData()
                        // stateData runs before leaving for the Custom Tab, so the form is visible
                        // again when the user comes back.
                        navigateToPayPreOrder(preOrder.preTransactionCode)
                    }, { throwable ->
                        Timber.e(throwable)
                        // Only HTTP errors carry a response body to parse. Network and other
                        // failures go straight to the generic toast in the else branch.
                        if(throwable is HttpException){
                            // When there is no error body the empty string is parsed and Gson
                            // returns null; a body that is not JSON (a proxy's error page, say)
                            // counts the same. Either way the generic toast below is shown.
                            val errorResponse = throwable.response()?.errorBody()?.string() ?: ""
                            val error = try { mGson.fromJson<ApiErrorResponse>(errorResponse, ApiErrorResponse::class.java) } catch (e: JsonParseException) { null }
                            // apply returns the parsed object itself, so the toast after ?: runs
                            // only when parsing gave null.
                            error?.apply {
                                // Code 613 is the only one that carries per-ticket validations;
                                // any other code, or none, gets the generic toast.
                                if(this.error?.code == 613) {
                                    // Lines are joined with a blank line, and first keeps the text
                                    // from starting with one. Two failed tickets give "- …A…\n\n-
                                    // …B…".
                                    var message = ""
                                    var first = true
                                    for (validation in this.error.validations) {

                                        // Comprobamos el objeto del ticket si con este error
                                        val ticket = getTicketsFrom(mCartManager.getAllLines()).firstOrNull { it.id == validation.entityId }
                                        ticket?.apply {

                                            // En función del error, preparamos el mensaje
                                            when (PreOrderError.getPreOrderErrorByValue(validation.internalCode)) {
                                                PreOrderError.NO_STOCK -> {
                                                    message += "${if (first) "" else "\n\n"}- Se ha completado el aforo para ${this.name} (${this.dates}). Por favor, elimine de la cesta este ticket."
                                                    first = false
                                                }
                                                PreOrderError.NO_AVAILABLE_QUANTITY -> {
                                                    message += "${if (first) "" else "\n\n"}- No hay disponible la cantidad seleccionada para ${this.name} (${this.dates})"
                                                    first = false
                                                }
                                                PreOrderError.LAST_TICKETS_WERE_RESERVED -> {
                                                    message += "${if (first) "" else "\n\n"}- Todos los tickets de ${this.name} (${this.dates}) han sido reservados. Por favor, inténtelo de nuevo más tarde."
                                                    first = false
                                                }
                                                PreOrderError.NO_AVAILABLE_QUANTITY_PERHAPS_LATER -> {
                                                    message += "${if (first) "" else "\n\n"}- No hay disponible actualmente la cantidad seleccionada para ${this.name} (${this.dates}). Seleccione una cantidad menor o inténtelo de nuevo más tarde."
                                                    first = false
                                                }
                                                else -> Timber.i("No existen coincidencias")
                                            }
                                        }
                                    }

                                    // The dialog is shown even if no validation added text, in
                                    // which case it has only a title. Nothing is shown if the
                                    // fragment is detached.
                                    activity?.also {
                                        AlertDialog.Builder(it).apply {
                                            setTitle("Tickets en la cesta no disponibles")
                                            setMessage(message)
                                            // A null listener means the button only dismisses the
                                            // dialog.
                                            setPositiveButton(getString(R.string.accept), null)
                                        }.show()
                                    }

                                } else {
                                    Toast.makeText(activity, "Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", Toast.LENGTH_LONG).show()
                                }
                            } ?: Toast.makeText(activity, "Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(activity, "Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", Toast.LENGTH_LONG).show()
                        }
                        // Runs on every error path, so the form comes back whether a dialog or a
                        // toast was shown.
                        stateData()
                    })
            )
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_checkout

    override fun getScreenNameForAnalytics(): String = "Finalizar compra"

    /**
     * Realiza la carga del usuario asociado al token de autorización. En caso de obtener uno, utiliza el email
     * en el [TextInputEditText] para facilitar al usuario el uso de la aplicación.
     */
    private fun loadUser() {
        // Signed-out users skip the request, and the email field stays empty for manual entry.
        if (mAuthManager.isUserSignedIn) {

            // The form is hidden while loading, and both callbacks restore it, so a failed lookup
            // still leaves the field usable.
            stateLoading()

            addDisposable(
                mUsersService.getAuthenticatedUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view!!.findViewById<TextInputEditText>(R.id.editText_email).setText(it.email)
                        stateData()
                    }, {
                        Timber.e(it, "Error obteniendo el usuario")
                        // On failure the field is left as it was, and the user types the email
                        // themselves.
                        stateData()
                    })
            )
        }
    }

    /**
     * Realiza la navegación a la URL para el pago del pedido.
     *
     * @param preTransactionCode Código de transacción previa del pedido para proceder al pago.
     */
    private fun navigateToPayPreOrder(preTransactionCode: String) {
        val authorizationHeaderValue =
            if (!"".isBlank()) {
                String.format("Bearer %s", "")
            } else {
                mAuthManager.currentAccessToken.authorizationHeader
            }

        // With no attached activity there is no context to launch the tab from, so nothing opens.
        activity?.also {

            // The tab toolbar takes the theme's colorPrimary. Its enter and exit slides mirror
            // each other, so leaving reverses the way it came in.
            val customIntent = CustomTabsIntent.Builder()
                .setToolbarColor(
                    AppUtils.getColorFromAttribute(
                        it,
                        R.attr.colorPrimary
                    )
                )
                .setStartAnimations(it, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(it, R.anim.slide_in_left, R.anim.slide_out_right)
                .build()


            // Incluimos el token en la navegación
            val extras = Bundle()
            // The value is stored under the header name "Authorization" inside the bundle that
            // Browser.EXTRA_HEADERS expects. The page loaded in the tab receives it as a request
            // header.
            extras.putString("Authorization", authorizationHeaderValue)
            customIntent.intent.putExtra(Browser.EXTRA_HEADERS, extras)


            val webUri = Uri.parse(EndpointsExtranet.CREATE_EXTERNAL_PAYMENT_ORDER).buildUpon()
                .appendQueryParameter("pre_transaction", preTransactionCode)
                .appendQueryParameter("redirect_uri_ok", String.format("%s://%s", getString(R.string.order_redirect_uri_scheme), getString(R.string.order_redirect_uri_host_ok)))
                .appendQueryParameter("redirect_uri_ko", String.format("%s://%s", getString(R.string.order_redirect_uri_scheme), getString(R.string.order_redirect_uri_host_ko)))
                .build()

            // The same intent, headers included, is given to the fallback as well as to the
            // helper.
            CustomTabActivityHelper.openCustomTab(it, customIntent, webUri, WebViewFallback(customIntent.intent))
        }


    }

    /**
     * Shows only the progress bar, hiding the email field, its caption and the pay button.
     * stateData is its exact inverse.
     */
    private fun stateLoading(){
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        view!!.findViewById<TextInputLayout>(R.id.textInputLayout_email).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_emailCaption).visibility = View.GONE
        view!!.findViewById<Button>(R.id.button_pay).visibility = View.GONE
    }

    private fun stateData(){
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        view!!.findViewById<TextInputLayout>(R.id.textInputLayout_email).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textView_emailCaption).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.button_pay).visibility = View.VISIBLE
    }

    /**
     * Returns the snapshot tickets that have at least one cart line with the same id, in snapshot
     * order and each ticket once. Tickets [A, B] with lines [A, A] give [A]. Only the size of the
     * collected lines is used.
     */
    private fun getTicketsFrom(cartLines: List<CartLine>) : List<Ticket> {

        val ticketArrayList = ArrayList<Ticket>()

        for (ticket: Ticket in mTicketList) {
            val cartLineSelected = ArrayList<CartLine>()
            for (cartLine: CartLine in cartLines){
                if (cartLine.id == ticket.id) cartLineSelected.add(cartLine)
            }
            if (cartLineSelected.size > 0) ticketArrayList.add(ticket)
        }

        return ticketArrayList
    }
}
