/*
 * Shows a contact's profile (name, stand, phone, email and a link to its exhibitor) together with
 * the contact's comments, and lets the user add a comment. The contact and an optional exhibitor
 * arrive as JSON strings in the navigation arguments and are decoded in onCreate.
 * onActivityCreated then fills the views and, if the contact has an id, loads its comments.
 * Loading and posting comments run on the io scheduler and report back on the main thread, where
 * they switch among loading, data and empty states. The options menu opens a dialog whose send
 * action posts a comment and then reloads the whole list.
 */
package es.selrorix.feriazaragoza.scenes.contacts

import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.findNavController

import butterknife.OnClick

import com.google.gson.Gson

import es.selrorix.datafieldview.DataFieldView
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.CommentAdapter
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.extensions.hideKeyboard
import es.selrorix.feriazaragoza.extensions.makeCall
import es.selrorix.feriazaragoza.extensions.sendEmail
import es.selrorix.feriazaragoza.model.entities.Exhibitor
import es.selrorix.feriazaragoza.modelextranet.entities.Comment
import es.selrorix.feriazaragoza.modelextranet.entities.Contact
import es.selrorix.feriazaragoza.modelextranet.services.CommentsService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

class ContactProfileFragment : BaseFragment() {

  private val mGson by inject<Gson>()

  private val mCommentsService by inject<CommentsService>()

  /**
   * Set only in onCreate, and only when arguments are present; every later handler reads it, so a
   * fragment created without arguments fails on first access.
   */
  private lateinit var mContact: Contact

  /**
   * Null when no exhibitor argument was passed; this decides whether the exhibitor button is
   * shown, and it is the phone and email source for exhibitor contacts.
   */
  private var mExhibitor: Exhibitor? = null

  /**
   * Assigned in setupRecyclerViewComments; requestAllComment's success callback uses it, so the
   * views must be set up before comments are requested.
   */
  private lateinit var adapter: CommentAdapter

  override fun getLayoutResource(): Int {
    return R.layout.fragment_contact_profile
  }

  override fun getScreenNameForAnalytics(): String {
    return "Ficha de contacto"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments?.also {
      val args = ContactProfileFragmentArgs.fromBundle(it)
      // The arguments hold JSON strings rather than parcelables, so both entities are rebuilt with
      // the injected Gson instance.
      mContact = mGson.fromJson(args.contact, Contact::class.java)
      mExhibitor = args.exhibitor?.let { mGson.fromJson(it, Exhibitor::class.java) }
    }

    // Without this call the fragment's onCreateOptionsMenu is never invoked and the add-comment
    // action does not appear.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    super.onCreateOptionsMenu(menu, inflater)

    inflater?.inflate(R.menu.menu_comments, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
      R.id.menu_add_comment -> {
        showAddCommentDialog()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // onActivityCreated runs after the view is created, so view is non-null here.
    val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
    setupActionBar(
      toolbar,
      "Perfil de ${if (mContact.isExhibitor) "expositor" else "visitante"}"
    )

    setupViews()
    // With a null id no request is made, so the progress, list and empty views keep whatever
    // visibility the layout gives them.
    mContact.id?.also { requestAllComment(it) }
  }

  @OnClick(R.id.dataFieldView_phone)
  fun onPhoneClick() {
    // For exhibitor contacts the number dialled comes from mExhibitor, while the field displays
    // the contact's own phone; nothing happens when mExhibitor or its phone is null.
    if (mContact.isExhibitor) {
      mExhibitor?.phone?.let {
        it.makeCall(activity)
      }
    } else {
      mContact.phone?.let {
        it.makeCall(activity)
      }
    }

  }

  @OnClick(R.id.dataFieldView_email)
  fun onEmailClick() {
    // Same source choice as onPhoneClick, applied to the email address.
    if (mContact.isExhibitor) {
      mExhibitor?.email?.let {
        it.sendEmail(activity)
      }
    } else {
      mContact.email?.let {
        it.sendEmail(activity)
      }
    }
  }

  @OnClick(R.id.button_exhibitor)
  fun onExhibitorClick(view: View) {
    // The button is hidden in setupViews when mExhibitor is null, and this null check covers that
    // case again.
    mExhibitor?.also {
      view.findNavController().navigate(
        ContactProfileFragmentDirections.actionExhibitorDetail(
          it.id
        )
      )
    }
  }

  private fun setupViews() {
    view!!.findViewById<DataFieldView>(R.id.dataFieldView_contact)
      .setText(mContact.name)

    // The stands row is shown only for an exhibitor with a non-empty stand, for example "B12"; a
    // null or empty stand, or a visitor, hides it.
    if (mContact.isExhibitor) {
      view!!.run {
        val stand = mContact.stand
        val standsView = findViewById<DataFieldView>(R.id.dataFieldView_stands)

        if (stand.isNullOrEmpty()) {
          standsView.visibility = View.GONE
        } else {
          standsView.setText(mContact.stand)
          standsView.visibility = View.VISIBLE
        }
      }
    } else {
      view!!.findViewById<DataFieldView>(R.id.dataFieldView_stands).visibility = View.GONE
    }

    // Phone and email rows hide on null or "", so a visible row always has text for its click
    // handler.
    val phone = mContact.phone
    view!!.run {
      val phoneView = findViewById<DataFieldView>(R.id.dataFieldView_phone)
      if (phone.isNullOrEmpty()) {
        phoneView.visibility = View.GONE
      } else {
        phoneView.setText(mContact.phone)
        phoneView.visibility = View.VISIBLE
      }
    }


    val email = mContact.email
    view!!.run {
      val emailView = findViewById<DataFieldView>(R.id.dataFieldView_email)
      if (email.isNullOrEmpty()) {
        emailView.visibility = View.GONE
      } else {
        emailView.setText(mContact.email)
        emailView.visibility = View.VISIBLE
      }
    }


    view!!.run {
      val button = findViewById<MaterialButton>(R.id.button_exhibitor)
      button.visibility = if (mExhibitor != null) View.VISIBLE else View.GONE
    }

    setupRecyclerViewComments()
  }

  private fun setupRecyclerViewComments() {
    activity?.run outer@{
      view!!.findViewById<RecyclerView>(R.id.recyclerview).run {
        layoutManager = LinearLayoutManager(this@outer)
        adapter = CommentAdapter(this@outer).also { this@ContactProfileFragment.adapter = it }
      }
    }
  }

  /**
   * stateLoading, stateData and stateEmpty each set all three views so that exactly one of
   * progress, list or empty text is visible.
   */
  private fun stateLoading() {
    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    view!!.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
    view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
  }

  private fun stateData() {
    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    view!!.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
    view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
  }

  private fun stateEmpty() {
    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    view!!.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
    view!!.findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
  }

  private fun requestAllComment(contactId: Int) {
    addDisposable(
      mCommentsService.getAllComments(contactId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            // Comments are ordered newest first by getDateTime. An empty result still calls
            // stateData, so only a failed request shows the empty text.
            adapter.setItems(it.sortedByDescending { it.getDateTime() })
            stateData()
          },
          {
            stateEmpty()
          }
        )
    )
  }

  internal fun addNewComment(contactId: Int, comment: Comment) {
    // The list is hidden while posting. On success a toast is shown and a full reload sets the
    // final state; on failure the existing list is shown again.
    stateLoading()
    addDisposable(
      mCommentsService.postAddComment(contactId = contactId, addCommentRequest = comment).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            Toast.makeText(context, R.string.comment_sent, Toast.LENGTH_SHORT).show()
            requestAllComment(contactId)
          },
          {
            Toast.makeText(context, R.string.comment_sent_error, Toast.LENGTH_SHORT).show()
            stateData()
          }
        )
    )
  }

  private fun showAddCommentDialog() {
    activity?.run {
      val builder = AlertDialog.Builder(this)

      // Inflated with no parent because AlertDialog attaches the view itself.
      val dialogComment = layoutInflater.inflate(R.layout.fragment_dialog_input, null)
      dialogComment.findViewById<TextView>(R.id.textViewDialogTitle)
        .text = getString(R.string.send_comment)

      dialogComment.findViewById<TextView>(R.id.textViewDialogMessage)
        .visibility = View.GONE

      dialogComment.findViewById<TextInputLayout>(R.id.textInputLayout)
        .hint = getString(R.string.insert_comment)


      builder.setView(dialogComment)
        .setPositiveButton(getString(R.string.send)) { _, _ ->
          val text = dialogComment.findViewById<TextInputEditText>(R.id.editText).text
          // The send button only enables above one character; this check still guards against an
          // empty field and shows the required-field toast.
          if (text == null || text.isEmpty()) {
            Toast.makeText(context, R.string.required_field, Toast.LENGTH_SHORT)
              .show()
            hideKeyboard()

          } else {
            val comment = Comment(text = text.toString())
            mContact.id?.let {
              addNewComment(it, comment)
            } ?: run {
              Toast.makeText(context,
                "Ha ocurrido un error. Por favor, inténtelo de nuevo más tarde",
                Toast.LENGTH_SHORT)
                .show()
            }
          }
        }
        .setNegativeButton(getString(R.string.cancel),null)


      val dialog = builder.create()

      // Send stays disabled until the comment has more than one character
      dialogComment.findViewById<TextInputEditText>(R.id.editText)
        .addTextChangedListener(object: TextWatcher {
          override fun afterTextChanged(s: Editable?) {
            // Recomputed on every edit, so "a" leaves send disabled and "ab" enables it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                dialogComment.findViewById<TextInputEditText>(R.id.editText).text.toString().length > 1
          }

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

      dialog.show()
      // AlertDialog.getButton returns a button only once the dialog is shown, so this must come
      // after show(). Send starts disabled because the field is empty.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
    }
  }
}
