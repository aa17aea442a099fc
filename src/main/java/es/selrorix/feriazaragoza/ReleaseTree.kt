/*
 * Release logging through Timber: Timber asks isLoggable first and calls log only for warnings,
 * errors and asserts, which go straight to the platform log.
 */
package es.selrorix.feriazaragoza

import android.util.Log
import timber.log.Timber

/**
 * Timber tree for release builds: passes warnings and errors to the system log and drops the rest.
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int) = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag becomes "App". The throwable is not printed separately, since Timber has
        // already appended its stack trace to message.
        Log.println(priority, tag ?: "App", message)
    }
}
