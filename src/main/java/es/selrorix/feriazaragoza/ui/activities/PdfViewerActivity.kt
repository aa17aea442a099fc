/*
 * Downloads a PDF from a URL passed in the intent and renders it in a PDFView, with a menu action
 * to save it to storage. The companion's navigate method puts the URL and title into the intent,
 * and onCreate reads them back and starts an asynchronous OkHttp request. On a successful response
 * the body stream is handed to the view on the UI thread. mLoaded is then set and the menu
 * rebuilt, so the download action appears. Any failure along the way shows a toast and finishes
 * the activity.
 */
package es.selrorix.feriazaragoza.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.di.ModulesNames
import es.selrorix.feriazaragoza.download.DirectoryHelper
import es.selrorix.feriazaragoza.download.DownloadService
import es.selrorix.feriazaragoza.download.StorageUtils

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.koin.java.standalone.KoinJavaComponent

import timber.log.Timber

class PdfViewerActivity : BaseActivity() {

    companion object {
        private const val PARAM_TITLE = "param_title"
        private const val PARAM_URL = "param_url"

        /**
         * The extras use the private keys that onCreate reads back.
         */
        fun navigate(context: Context?, url: String?, title: String?) {
            val intent = Intent(context, PdfViewerActivity::class.java)

            intent.putExtra(PARAM_URL, url)
            intent.putExtra(PARAM_TITLE, title)

            context?.startActivity(intent)
        }
    }

    /**
     * Stays false until the response stream has been handed to the PDFView, and gates the menu in
     * onPrepareOptionsMenu.
     */
    private var mLoaded: Boolean = false
    private lateinit var mTitle: String
    private lateinit var mUrl: String

    /**
     * Lazy, so the client with this qualifier is only resolved when loadPdf first reads value.
     */
    private val mHttpClient: Lazy<OkHttpClient> = KoinJavaComponent.inject(OkHttpClient::class.java, ModulesNames.OKHTTP_PICASSO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only rejects an intent whose extras exist but lack the URL. With no extras at all this
        // check is skipped and loading goes ahead with the fallback below.
        if (intent.extras != null && !intent.extras!!.containsKey(PARAM_URL)) {
            finishWithError()
            return
        }

        // Must be assigned before loadPdf, which reads it to build the request.
        mUrl = intent.extras?.getString(PARAM_URL) ?: ""

        loadPdf()

        // Set after loadPdf starts, which is fine because it is only read in downloadPdf. That
        // path opens only after the UI-thread callback posted from loadPdf. This default is used
        // as the download name when no title extra is given, and the toolbar title changes only
        // when one is.
        mTitle = getString(R.string.downloading_document)
        if (intent.extras != null && intent.extras!!.containsKey(PARAM_TITLE)) {
            intent.extras?.getString(PARAM_TITLE)?.also {
                mTitle = it
                title = mTitle
            }
        }

        // Rebuilds the menu, which stays empty here because mLoaded is still false.
        invalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.menu_pdf_viewer, menu)
        // The menu is emptied before each inflate and stays empty until mLoaded is set, so the
        // download action appears once and only after loading.
        if(!mLoaded) {
            menu?.clear()
        }
        return true
    }

    /**
     * Also called from OkHttp background callbacks, so the toast and finish are posted to the UI
     * thread.
     */
    internal fun finishWithError() {
        try {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.load_pdf_error), Toast.LENGTH_LONG).show()
                finish()
            }
        } catch (ex: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.menu_download -> {
                downloadPdf()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun downloadPdf() {
        // Without the permission, it is requested and the download stops here.
        // onRequestPermissionsResult calls downloadPdf again once the permission is held.
        if (!StorageUtils.isStoragePermissionGranted(this)) {
            StorageUtils.askForStoragePermission(this)
            return
        }

        // A slash is appended so the service receives a directory path ending in a separator.
        val destinationPath = "${DirectoryHelper.getInstance(this).getDestinationPath()}/"
        startService(DownloadService.newIntent(this, mUrl, destinationPath, mTitle))
    }

    /**
     * Ignores requestCode and grantResults and re-checks the permission directly.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!StorageUtils.isStoragePermissionGranted(this)) {
            Toast.makeText(this, "Para poder descargar documentos debe aceptar los permisos", Toast.LENGTH_SHORT).show()
        } else {
            downloadPdf()
        }
    }

    private fun loadPdf() {
        try {
            val request = Request.Builder()
                .url(mUrl)
                .build()

            // enqueue returns at once, and both callbacks run on an OkHttp worker thread.
            mHttpClient.value.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.e(e, "Error cargando el pdf")
                    finishWithError()
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        Timber.d("PDF cargado correctamente")

                        // The view is loaded on the UI thread, not on this OkHttp thread.
                        runOnUiThread {
                            try {
                                val pdfView = findViewById<PDFView>(R.id.pdfView)
                                pdfView.fromStream(response.body()!!.byteStream())
                                    .enableDoubletap(true)
                                    .enableAnnotationRendering(true)
                                    .onLoad(OnLoadCompleteListener {
                                        // The progress bar is hidden only when the view reports
                                        // rendering complete, not when the stream is handed over.
                                        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                                    })
                                    .load()

                                // Set right after load() is called, so the download action can
                                // appear before rendering finishes.
                                mLoaded = true
                                invalidateOptionsMenu()
                            } catch (e: Exception) {
                                finishWithError()
                            }
                        }
                    } else {
                        Timber.d("Llamada correcta pero no se puede cargar el PDF. Http Status Code: ${response.code()}")
                        // The body is not read on this path, so the response is closed here.
                        response.close()
                        finishWithError()
                    }
                }

            })
        } catch (ex: Exception) {
            // Catches errors thrown synchronously while building or enqueuing the request, such as
            // a URL that Request.Builder rejects.
            finishWithError()
        }
    }

    override fun getScreenNameForAnalytics(): String {
        return "Visualizador de PDFs"
    }

}
