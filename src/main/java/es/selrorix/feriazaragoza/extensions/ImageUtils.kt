/*
 * Loads a URL into an ImageView with the Picasso instance from the app's Koin container. It tries
 * the cache first and the network only if that fails. Each successful load fades the view in from
 * transparent. Cache hits take 100 ms unless alwaysFade asks for 250, and network loads always
 * take 250 ms. The optional callback hears success from either attempt but only the network
 * attempt's error.
 */
package es.selrorix.feriazaragoza.extensions

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import es.selrorix.feriazaragoza.App
import es.selrorix.feriazaragoza.R
import org.koin.android.ext.android.getKoin

@JvmOverloads
fun ImageView.loadImage(url: String, withPlaceholder: Boolean = true, alwaysFade: Boolean = false, callback: Callback? = null) {
    // The cast needs the application class to be App, or it throws ClassCastException.
    val picasso = (context.applicationContext as App).getKoin().get<Picasso>()
    val picassoBuilder = picasso
            .load(url)
            .networkPolicy(NetworkPolicy.OFFLINE) // Cache only; the network is tried on error
            .noFade()
    if (withPlaceholder) {
        picassoBuilder
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
    }
    picassoBuilder.into(this, object : Callback {
        override fun onSuccess() {
            alpha = 0f
            animate().setDuration(if (alwaysFade) 250 else 100).alpha(1f).start()
            callback?.onSuccess()
        }

        // The network retry always uses the placeholder, even when withPlaceholder is false.
        override fun onError(e: Exception) {
            picasso
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .noFade()
                    .into(this@loadImage, object : Callback {
                        override fun onSuccess() {
                            alpha = 0f
                            animate().setDuration(250).alpha(1f).start()
                            callback?.onSuccess()
                        }

                        override fun onError(e: Exception) {
                            callback?.onError(e)
                        }
                    })
        }
    })
}
