/*
 * Collects filled-in forms for one ticket and adds the ticket to the cart. The form, the ticket
 * and the quantity arrive as Gson-encoded navigation arguments. onCreate builds mFormList, and
 * setupViews hands that list to a pager with one form per page. Next and Finish validate the
 * visible page and copy its values back into the matching Form, so Finish can build cart lines
 * from every page; Omit adds lines without forms. updateStateButtons rebinds the bottom buttons
 * after each page change, and leaving through the toolbar or back asks for confirmation first.
 */
package es.selrorix.feriazaragoza.scenes.forms

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.hideKeyboard
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine
import es.selrorix.feriazaragoza.modelextranet.cart.FormCartLine
import es.selrorix.feriazaragoza.modelextranet.cart.FormFieldCartLine
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager
import es.selrorix.feriazaragoza.modelextranet.entities.CustomViewPager
import es.selrorix.feriazaragoza.modelextranet.entities.Form
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket
import es.selrorix.feriazaragoza.scenes.MainActivity

import org.koin.android.ext.android.inject

class FormListFragment: BaseFragment() {

    /**
     * Index i matches pager page i. Each page's entered values are written back into its Form's
     * fields before the user moves on, so this list holds every answer at Finish.
     */
    private var mFormList = mutableListOf<Form>()

    private val mCartManager: ICartManager by inject()
    private val mGson: Gson by inject()
    private lateinit var pagerAdapter: FormsViewPagerAdapter

    /**
     * These three are set only in onCreate when arguments exist. Without arguments the fragment
     * navigates up and the lateinit fields stay unset.
     */
    private lateinit var argForm: Form
    private lateinit var argTicket: Ticket
    private var argQuantity: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Panning keeps the focused field visible above the keyboard without resizing the pager.
        // onDestroy restores ADJUST_RESIZE for the rest of the activity.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        arguments?.let {
            val args = FormListFragmentArgs.fromBundle(it)
            this.argForm = mGson.fromJson(args.form, Form::class.java)
            this.argQuantity = args.quantity
            this.argTicket = mGson.fromJson(args.ticket, Ticket::class.java)

            // One form per ticket, each with its own copy of the fields
            mFormList = if (this.argForm.onlyOnce) mutableListOf(this.argForm) else {
                (1..this.argQuantity).mapTo( mutableListOf<Form>()) { this.argForm.copy(fields = this.argForm.fields?.map { field -> field.copy() }) }
            }

        } ?: run {
            (activity as? BaseActivity)?.showToast(getString(R.string.error_load_appointment))
            // Without arguments there is nothing to show, so the user gets an error toast and is
            // sent back.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        // view!! relies on onActivityCreated running after the layout from getLayoutResource has
        // been inflated.
        setupActionBar(view!!.findViewById(R.id.toolbar))
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showDialogToBack()
            }
        })
        (activity as? MainActivity)?.setOnBackPressedListener(object: MainActivity.OnBackPressedListener {
            // The hardware back press goes through the same confirmation as the toolbar arrow, and
            // the listener's result is the dialog method's result.
            override fun onBackPressed(): Boolean {
                return showDialogToBack()
            }
        })
        setupViews()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_form_list
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Omit is offered only for forms that are not required, so a required form can only be
        // left by finishing it or by discarding it.
        if (!this.argForm.required) inflater?.inflate(R.menu.menu_omit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.menu_omit) return super.onOptionsItemSelected(item)
        else {
            // Lines added when omitting carry no form: the last constructor argument is null. As on
            // Finish, one line per page, so the lines add up to the quantity chosen.
            for (form in mFormList){
                addTicketToCart(CartLine(
                    this.argTicket.id,
                    this.argTicket.name,
                    this.argTicket.concept,
                    this.argTicket.dates,
                    this.argTicket.location,
                    this.argTicket.schedule1,
                    this.argTicket.schedule2,
                    this.argTicket.shortDescription,
                    this.argTicket.description,
                    this.argTicket.vat,
                    this.argTicket.price,
                    this.argTicket.image,
                    if (this.argForm.onlyOnce) this.argQuantity else 1,
                    null,
                    null
                ))
            }
            // Lines are already in the cart here, so this exit pops directly and skips the
            // confirmation dialog.
            NavHostFragment.findNavController(this).popBackStack()
            return true
        }
    }

    override fun onDestroy() {
        // Undoes the ADJUST_PAN set in onCreate.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onDestroy()
    }

    private fun showDialogToBack(): Boolean {
        // Returns true only when an activity exists and the dialog was shown. The back stack is
        // popped only on Accept, while Cancel just dismisses the dialog.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.exit_form_title))
            builder.setMessage(getString(R.string.exit_form_message))
            builder.setPositiveButton(R.string.accept) { _: DialogInterface, _: Int ->
                NavHostFragment.findNavController(this@FormListFragment).popBackStack()
            }
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
            return@let true
        } ?: false
    }

    private fun setupViews() {
        context?.let {
            // The counter appears only when there are several pages. For example, a quantity of 3
            // with onlyOnce false gives "(1/3)", and a quantity of 1 gives the plain title.
            if (argForm.onlyOnce || argQuantity < 2) activity?.setTitle(getString(R.string.form))
            else activity?.setTitle(getString(R.string.form) + " (1/" + this.argQuantity + ")")

            this.pagerAdapter = FormsViewPagerAdapter(childFragmentManager, it, mGson)
            view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).adapter = this.pagerAdapter
            // With several pages the limit equals the quantity, so every page stays within range
            // of the current item and is not destroyed while moving between pages.
            view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).offscreenPageLimit = if(argForm.onlyOnce || argQuantity < 2) 1 else argQuantity
            view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).setPagingEnabled(false)
            // Button state depends only on the pager's current item and mFormList.size, so it can
            // be set before loadForm gives the adapter its items.
            updateStateButtons()
            loadForm()
        }
    }

    /**
     * Picks one of four layouts from the current index and rebinds the listeners on each call.
     * With 3 pages, index 0 shows Next alone, index 1 shows Back and Next, and index 2 shows Back
     * and Finish. A single page shows Finish alone.
     */
    private fun updateStateButtons() {
        val currentPosition = view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem
        val isFirst = currentPosition == 0
        val isLast = currentPosition == mFormList.size -1
        if(isFirst && isLast) {
            view!!.findViewById<MaterialButton>(R.id.button_right).text = getString(R.string.finish)
            view!!.findViewById<MaterialButton>(R.id.button_left).visibility = View.GONE
            view!!.findViewById<MaterialButton>(R.id.button_right).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finishClicked()
                }
            })
        }
        else if(isFirst && !isLast) {
            view!!.findViewById<MaterialButton>(R.id.button_right).text = getString(R.string.next)
            view!!.findViewById<MaterialButton>(R.id.button_left).visibility = View.GONE
            view!!.findViewById<MaterialButton>(R.id.button_right).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    nextClicked()
                }
            })
        }
        else if(!isFirst && !isLast) {
            view!!.findViewById<MaterialButton>(R.id.button_right).text = getString(R.string.next)
            view!!.findViewById<MaterialButton>(R.id.button_left).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_right).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_left).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    backClicked()
                }
            })
            view!!.findViewById<MaterialButton>(R.id.button_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    nextClicked()
                }
            })
        }
        else if(!isFirst && isLast) {
            view!!.findViewById<MaterialButton>(R.id.button_right).text = getString(R.string.finish)
            view!!.findViewById<MaterialButton>(R.id.button_left).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_right).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.button_left).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    backClicked()
                }
            })
            view!!.findViewById<MaterialButton>(R.id.button_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finishClicked()
                }
            })
        }
    }

    private fun loadForm() {
        this.pagerAdapter.setItems(mFormList)
    }

    private fun nextClicked() {
        view?.let {
            activity?.hideKeyboard(it)
        }
        // Only the visible page is validated. If validation fails, no values are stored and the
        // page and title stay unchanged.
        val currentFragment = this.pagerAdapter.getItem(view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem) as FormsFragment
        if(currentFragment.validateFields()) {
            // The i-th returned value goes into the i-th field, so getValues must follow the order
            // of the form's fields. If fields is null, nothing is stored.
            for((i, value) in currentFragment.getValues().withIndex()) {
                mFormList[view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem].fields?.get(i)?.value = value
            }
            if (!argForm.onlyOnce || argQuantity >= 2) {
                // The title is set before the increment, so it shows the 1-based number of the
                // page about to appear. Index 0 becomes "(2/3)" for a quantity of 3.
                activity?.setTitle(getString(R.string.form) + " (" + (view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem + 2) + "/" + this.argQuantity + ")")
            }
            view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem++
            updateStateButtons()
        }
    }

    private fun backClicked() {
        view?.let {
            activity?.hideKeyboard(it)
        }
        if (!argForm.onlyOnce || argQuantity >= 2) {
            // Before the decrement, the current index equals the 1-based number of the page being
            // returned to. Leaving index 2 shows "(2/3)".
            activity?.setTitle(getString(R.string.form) + " (" + view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem + "/" + this.argQuantity + ")")
        }
        view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem--
        updateStateButtons()
    }

    private fun finishClicked() {
        view?.let {
            activity?.hideKeyboard(it)
        }
        // Earlier pages were already validated and stored by Next, so only the last page needs
        // checking here.
        val currentFragment = this.pagerAdapter.getItem(view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem) as FormsFragment
        if(currentFragment.validateFields()) {
            for((i, value) in currentFragment.getValues().withIndex()) {
                mFormList[view!!.findViewById<CustomViewPager>(R.id.viewPager_forms).currentItem].fields?.get(i)?.value = value
            }
            // Built after the last page's values are stored, so every form's answers are included.
            // fields[i] is null when that form has no field list.
            val fields = mFormList.map { it.fields?.map { field -> FormFieldCartLine(field.id, field.type, field.tag, field.value) } }
            for ((i, form) in mFormList.withIndex()) {
                // Each line carries exactly one form. For example, a quantity of 3 with onlyOnce
                // false yields three lines of 1 each; with onlyOnce true one line of 3 shares the
                // single form.
                addTicketToCart(CartLine(
                    this.argTicket.id,
                    this.argTicket.name,
                    this.argTicket.concept,
                    this.argTicket.dates,
                    this.argTicket.location,
                    this.argTicket.schedule1,
                    this.argTicket.schedule2,
                    this.argTicket.shortDescription,
                    this.argTicket.description,
                    this.argTicket.vat,
                    this.argTicket.price,
                    this.argTicket.image,
                    if (this.argForm.onlyOnce) this.argQuantity else 1,
                    null,
                    FormCartLine(
                        form.id,
                        form.name,
                        form.description,
                        form.gdpr,
                        fields = fields[i]
                    )
                ))
            }
            // The lines are already added, so the user leaves without confirmation. Nothing is
            // added or popped when validation fails.
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    private fun addTicketToCart(ticket: CartLine) {
        mCartManager.addLine(ticket)
        // One toast per added line, so three lines show the message three times.
        Toast.makeText(activity, "Ticket/s añadido a la cesta", Toast.LENGTH_SHORT).show()
    }
}
