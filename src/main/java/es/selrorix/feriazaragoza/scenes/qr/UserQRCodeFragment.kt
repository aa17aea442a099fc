package es.selrorix.feriazaragoza.scenes.qr

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.modelextranet.entities.User
import es.selrorix.feriazaragoza.modelextranet.services.UsersService
import es.selrorix.feriazaragoza.utils.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import android.support.v4.content.ContextCompat

class UserQRCodeFragment : BaseFragment() {

    private val mUsersService: UsersService by inject()
    private val mPrefsManager: PrefsManager by inject()

    override fun getLayoutResource(): Int {

        return R.layout.fragment_user_qrcode

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        setupActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))

        setupView()

    }

    override fun getScreenNameForAnalytics(): String {

        return "Tarjeta de contacto"

    }

    /**
     * Configura la vista del fragmento
     */
    private fun setupView() {

        // The request runs on the io scheduler, and results are observed on the main thread
        // because the handlers touch views.
        addDisposable(mUsersService.getAuthenticatedUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->

                    loadUserData(user)

                    // The QR payload is two "key:value" lines with a trailing newline. For id 42
                    // and role "exhibitor" it is "CONTACTID:42\nCONTACTROLE:exhibitor\n".
                    val qrCode = KEY_CONTACT_ID + ":" + user.id +
                                    "\n" + KEY_CONTACT_ROLE + ":" + user.role + "\n"
                    setupQRCode(qrCode)

                },
                { stateError() }))


        // The dialog is shown on every visit until "Aceptar" stores the flag. It cannot be
        // dismissed, and "Cancelar" leaves the screen.
        if(!mPrefsManager.getBoolean(PrefsManager.Keys.ContactsRgpdAccepted, false)) {

            if(context != null) {

                AlertDialog.Builder(context!!)
                        .setTitle("Política de privacidad")
                        .setMessage(getString(R.string.contacts_rgpd))
                        .setCancelable(false)
                        .setPositiveButton("Aceptar") { _, _ ->

                            mPrefsManager.setBoolean(PrefsManager.Keys.ContactsRgpdAccepted, true)

                        }
                        .setNegativeButton("Cancelar") { _, _ ->

                            NavHostFragment.findNavController(this).popBackStack()

                        }
                        .show()

            }

        }

    }

    /**
     * Configura y genera el código QR
     */
    private fun setupQRCode(qrCode: String) {

        // The bitmap is built off the main thread, with the colour read before while the fragment
        // is attached. The result is posted back through the activity, so if the fragment has no
        // activity or no view by then, neither the QR nor the error state is shown.
        val color = ContextCompat.getColor(requireContext(), android.R.color.black)

        AsyncTask.execute {

            val bitmap = AppUtils.generateQR(qrCode, color)

            activity?.runOnUiThread {

                when {
                    view == null -> Unit
                    bitmap != null -> loadQr(bitmap)
                    else -> stateError()
                }

            }

        }

    }

    private fun loadUserData(user: User) {

        // Exhibitors show only their business name, or "" if it is null. Everyone else shows their
        // full name. The last name is appended only when the surname is non-empty, so name "Ana",
        // surname "", lastName "Ruiz" gives "Ana".
        val displayName =
                if(user.role == "exhibitor") user.businessName ?: ""
                else user.name + (if(user.surname.isNullOrEmpty()) "" else " " + user.surname + (if(user.lastName.isNullOrEmpty()) "" else " " + user.lastName))

        view!!.findViewById<TextView>(R.id.textView_name).text = displayName

    }

    /**
     * Carga el código QR en la vista de la IU
     *
     * @see setupQRCode
     */
    fun loadQr(bitmap: Bitmap) {

        view!!.findViewById<ImageView>(R.id.imageView_qr).setImageBitmap(bitmap)

        view!!.findViewById<ProgressBar>(R.id.progressBar_qr).visibility = View.GONE

    }

    /**
     * Mustra el estado de error y no obtenido en la vista de la IU
     *
     * @see loadQr
     *
     * @see setupQRCode
     */
    fun stateError() {

        // On error both the spinner and the image are hidden, leaving only the name.
        view!!.findViewById<ProgressBar>(R.id.progressBar_qr).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.imageView_qr).visibility = View.GONE

    }

    companion object {

        const val KEY_CONTACT_ID = "CONTACTID"
        const val KEY_CONTACT_ROLE = "CONTACTROLE"

    }

}
