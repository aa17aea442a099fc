/*
 * Shows the shopping cart: lines come from the injected cart manager into a recycler view, with a
 * running total, and the user can delete lines, empty the cart or go to checkout. onCreate sends
 * any payment result found in the activity's intent extras straight on to the checkout
 * destination. onActivityCreated builds the toolbar, adapter and buy button, and onResume refills
 * the adapter from the manager each time the screen comes back. Deletions and clearing update the
 * manager first and the views second, and the screen navigates up once nothing is left. Buying
 * needs either a signed-in user or an explicit choice to go on as a guest.
 */
package es.selrorix.feriazaragoza.scenes.cart

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.NavGraphDirections
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.toCurrency
import es.selrorix.feriazaragoza.menu.transitions.SlideTransitionAnimation
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager

import org.koin.android.ext.android.inject

class CartFragment : BaseFragment() {

    private val mPicasso: Picasso by inject()
    private val mCartManager: ICartManager by inject()
    private val mAuthManager: IAuthManager by inject()
    /**
     * Set in setupRecyclerView during onActivityCreated; onResume uses it, which works because the
     * fragment lifecycle runs onActivityCreated before onResume.
     */
    private lateinit var mAdapter: CartAdapter

    override fun getLayoutResource(): Int  = R.layout.fragment_cart

    override fun getScreenNameForAnalytics(): String = "Cesta de la compra"

    /**
     * When the hosting activity was started with either payment extra, the whole extras bundle
     * goes to the checkout action so that screen can process the outcome.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*
         * Handling the result of the payment
         */
        activity?.intent?.extras?.let { bundle ->
            if (bundle.containsKey("param_payment_ok") || bundle.containsKey("param_payment_ko")) {
                //Gestión del pago
                NavHostFragment.findNavController(this).navigate(R.id.action_checkout, bundle)
            }
        }

        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked, so the
        // clear-cart item would never appear.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view is non-null here because onActivityCreated runs after the layout from
        // getLayoutResource has been created.
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        setupActionBar(toolbar)

        setupRecyclerView()

        // Reload cart total
        reloadTotal()

        // Set up the buy button click listener
        view!!.findViewById<Button>(R.id.button_buy).setOnClickListener {
            // Signed-in users go straight to checkout; anyone else gets a dialog offering sign-in,
            // guest checkout or cancel.
            if (mAuthManager.isUserSignedIn())
                view?.findNavController()?.navigate(CartFragmentDirections.actionCheckout())
            else {
                activity?.let { activity ->
                    AlertDialog.Builder(activity)
                            .setTitle("¿Comprar como usuario o como invitado?")
                            .setMessage("¿Desea iniciar sesión o comprar como invitado? Si compra como invitado solo podrá acceder a los tickets en su correo electrónico")
                            .setPositiveButton("Iniciar sesión") { _: DialogInterface, _: Int ->
                                val transition = SlideTransitionAnimation()
                                // The same slide animations are applied to entering, exiting and
                                // both pop directions.
                                val navOptions = NavOptions.Builder()
                                        .setEnterAnim(transition.enterAnim)
                                        .setExitAnim(transition.exitAnim)
                                        .setPopEnterAnim(transition.popEnterAnim)
                                        .setPopExitAnim(transition.popExitAnim)

                                // Sign-in is reached through the global graph action, passing the
                                // cart action id and an empty string as its arguments.
                                NavHostFragment.findNavController(this).navigate(NavGraphDirections.actionSignIn(R.id.action_cart, ""),
                                                             navOptions.build())
                            }
                            .setNeutralButton("Invitado") { _: DialogInterface, _: Int ->
                                view?.findNavController()?.navigate(CartFragmentDirections.actionCheckout())
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // If the inflater is null, no items are added and the clear-cart option is missing.
        inflater?.inflate(R.menu.menu_cart, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning true consumes the clear-cart tap as soon as the dialog opens, whether or not
        // the user later confirms; other ids go to the superclass.
        return if (item?.itemId == R.id.menu_clear_cart) {
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                        .setTitle("Vaciar cesta")
                        .setMessage("¿Desea vaciar la cesta?")
                        .setPositiveButton("Vaciar cesta") { _: DialogInterface, _: Int ->
                            mCartManager.clear()
                            // After the cart is emptied the screen has nothing to show, so it
                            // leaves instead of switching to the empty state.
                            NavHostFragment.findNavController(this).navigateUp()
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
            }
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * Reading the lines here picks up changes made on other screens, but the total is only
     * recomputed in onActivityCreated and after a deletion.
     */
    override fun onResume() {
        super.onResume()

        //Verify the empty state and reload items
        if (mCartManager.getAllLines().isEmpty()) {
            stateEmpty()
        } else {
            mAdapter.setItems(mCartManager.getAllLines())
            stateData()
        }
    }

    private fun setupRecyclerView() {

        //Setup the adapter
        mAdapter = CartAdapter(activity, mPicasso)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter

            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Declares that adapter changes never resize the recycler view itself, which lets it
            // skip a full layout pass.
            setHasFixedSize(true)
        }

        //Setup the callback to delete item
        mAdapter.setOnDeleteItemClickListener(object : ItemClickAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any, position: Int, view: View?) {
                // The listener is typed Any, so this cast relies on the adapter holding only
                // CartLine items.
                val line: CartLine = item as CartLine
                // The manager is updated before the adapter, so the count check below sees the
                // line already gone.
                mCartManager.deleteLine(line)
                mAdapter.removeItem(position)

                //If empty, go back
                if (mCartManager.count() == 0)
                    // Removing the last line leaves the screen rather than showing the empty text.
                    NavHostFragment.findNavController(this@CartFragment).navigateUp()

                //Refresh the cart total
                reloadTotal()
            }
        })
    }

    /**
     * stateData and stateEmpty toggle visibility so that exactly one of the list and the empty
     * message is shown.
     */
    private fun stateData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
    }

    private fun stateEmpty() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
    }

    /**
     * The total comes from the manager on each call rather than from the adapter's items, then is
     * formatted with the toCurrency extension.
     */
    private fun reloadTotal() {
        view!!.findViewById<TextView>(R.id.textView_total)
            .text = "Total: ${mCartManager.getTotal().toCurrency()}"
    }
}
