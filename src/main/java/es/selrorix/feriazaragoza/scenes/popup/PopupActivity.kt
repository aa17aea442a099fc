/*
 * Reads the ad's image and url from the launch extras and closes at once when there is no image.
 * Otherwise it shows the image, with a progress bar until it loads. Tapping the image opens the
 * url in a Custom Tab and closes the pop-up; without a url the image does not react to taps.
 * Missing or malformed extras are treated like an absent image.
 */
package es.selrorix.feriazaragoza.scenes.popup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.extensions.openUrlChromeCustomTabs

import org.koin.android.ext.android.inject

/**
 * Full-screen pop-up ad over the section being entered: the ad image, which opens the ad's url
 * when it has one, and a close button. Image and url come in PopupActivityArgs.
 */
class PopupActivity : BaseActivity() {

    private val mPicasso: Picasso by inject()

    override fun getScreenNameForAnalytics() = "Popup publicidad"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)

        // fromBundle throws when either key is absent. Catching it turns that case into null args,
        // and the image check below then closes the pop-up.
        val args = try {
            PopupActivityArgs.fromBundle(intent.extras ?: Bundle())
        } catch (e: Exception) {
            null
        }
        val image: String? = args?.image
        val url: String? = args?.url

        // Nothing to show: the pop-up closes at once.
        if (image.isNullOrEmpty()) {
            finish()
            return
        }

        findViewById<View>(R.id.button_close).setOnClickListener { finish() }

        val imageView = findViewById<ImageView>(R.id.imageView_ad)
        if (!url.isNullOrEmpty()) {
            imageView.setOnClickListener {
                url.openUrlChromeCustomTabs(this)
                finish()
            }
        }

        // A failed image leaves nothing to look at, so the pop-up closes.
        mPicasso.load(image).into(imageView, object : Callback {
            override fun onSuccess() {
                // The progress bar stays visible until the image arrives.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }

            override fun onError(e: Exception) {
                finish()
            }
        })
    }
}
