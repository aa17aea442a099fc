/*
 * Shows the splash layout while a use case refreshes the app's data, then replaces itself with
 * MainActivity. If the refresh fails, it moves on only when a contest edition id is already
 * stored. Otherwise it shows a toast and closes. Alongside this it polls the config for a splash
 * image URL, and the poll is cancelled in onDestroy.
 */
package es.selrorix.feriazaragoza.scenes.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.Toast

import com.squareup.picasso.Picasso

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.extensions.loadImage
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.scenes.MainActivity

import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {
    private val updateLastEntitiesUpdatedUseCase: UpdateLastEntitiesUpdatedUseCase by inject()
    private val configManager: ConfigManager by inject()
    private val picasso: Picasso by inject()

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. Polls posted to it therefore run there.
     */
    private val handler = Handler()
    // Polls until the splash image URL is available, then shows it
    private val splashImageChecker = object : Runnable {
        override fun run() {
            if (configManager.splashImage != null) {
                runOnUiThread {
                    findViewById<ImageView>(R.id.imageView).loadImage(configManager.splashImage!!, false, true)
                }
            } else {
                // Retries every 400 ms until splashImage is set or the activity is destroyed. The
                // first run that finds it stops posting.
                handler.postDelayed(this, 400)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Success of the refresh goes straight to MainActivity. The error branch below picks
        // between continuing and giving up.
        addDisposable(updateLastEntitiesUpdatedUseCase.observable()
            .subscribe({
                navigateToMain()
            }, {
                // Any id other than -1 counts as data kept from earlier, so the app proceeds even
                // though this refresh failed.
                if (configManager.contestEditionId != -1) {
                    navigateToMain()
                } else {
                    Toast.makeText(this, "No se han podido obtener los datos, pruebe más tarde", Toast.LENGTH_LONG).show()
                    finish()
                }
            })
        )

        handler.post(splashImageChecker)
    }

    override fun onDestroy() {
        // A poll still pending would keep running, and holding the activity, after it is gone.
        handler.removeCallbacks(splashImageChecker)
        super.onDestroy()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Together these flags clear the existing task, so pressing back in MainActivity cannot
        // return to the splash.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Forwards whatever extras launched the splash unchanged to MainActivity.
        this.intent.extras?.also { intent.putExtras(it) }

        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        finish()
    }

    override fun getScreenNameForAnalytics(): String {
        return "Carga inicial"
    }
}
