/*
 * Shows the general plane, a web page at the config's URL, in a WebView with JavaScript, popups
 * and pinch zoom turned on. A custom WebViewClient shows the progress bar only when the first page
 * starts and hides it whenever a page finishes, using the mFirstTime flag. Links ending in ".pdf"
 * open in the PDF viewer activity instead of the WebView. All setup runs in onActivityCreated,
 * with the clients set before loadUrl so the first load already goes through them.
 */
package es.selrorix.feriazaragoza.scenes.locations.subscenes.generalplane

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity
import org.koin.android.ext.android.inject

class LocationsGeneralPlaneFragment : BaseFragment() {

    companion object {
        fun newInstance() = LocationsGeneralPlaneFragment()
    }

    private val mConfigManager by inject<ConfigManager>()

    /**
     * Cleared by the first onPageStarted, so later navigations inside the plane never show the
     * progress bar again.
     */
    private var mFirstTime = true

    /**
     * Actions
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Cache
        requireView().findViewById<WebView>(R.id.webView).clearCache(true)
        requireView().findViewById<WebView>(R.id.webView).clearHistory()

        // Javascript
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        // Allow popups
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically =
            true

        // Pinch zoom
        requireView().findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true
        // Pinch gestures still zoom, but the on-screen zoom buttons stay hidden.
        requireView().findViewById<WebView>(R.id.webView).settings.displayZoomControls = false

        // Web clients
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    if (mFirstTime) {
                        mFirstTime = false
                        // Uses the fragment's view, not the WebView parameter. The null-safe calls
                        // skip the bar when a page starts after the fragment's view is gone.
                        this@LocationsGeneralPlaneFragment.view
                            ?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hidden on every finish, so after the first load the bar stays gone. A page
                    // that finishes after the screen's view is gone has no bar to hide.
                    this@LocationsGeneralPlaneFragment.view
                        ?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Checks only the end of the full URL text, so plano.pdf?v=2 does not match
                    // and loads in the WebView instead.
                    if (request.url.toString().endsWith(".pdf")) {
                        // Show the PDF in the embeded viewer
                        PdfViewerActivity.navigate(context, request.url.toString(), "Plano")
                        // Returning true tells the WebView that the navigation is handled, so it
                        // does not load the PDF itself.
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }

                // String-based overload called by older WebView versions. It applies the same .pdf
                // rule as the request-based one.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.endsWith(".pdf")) {
                        // Show the PDF in the embeded viewer
                        PdfViewerActivity.navigate(context, url, "Plano")
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

        // Load the plane
        requireView().findViewById<WebView>(R.id.webView).loadUrl(mConfigManager.generalPlaneUrl)
    }

    /**
     * Utils
     */

    override fun getLayoutResource(): Int {
        return R.layout.fragment_locations_general_plane
    }

    override fun trackScreenOnFirebaseAnalytics(): Boolean {
        // Both trackers are off for this child. The parent LocationsFragment reports the screen as
        // "Planos".
        return false
    }

    override fun trackScreenOnGoogleAnalytics(): Boolean {
        return false
    }
}
