/*
 * Checks and requests the CAMERA runtime permission from an Activity or a Fragment.
 */
package es.selrorix.feriazaragoza.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

object CameraUtils {

    fun isCameraPermissionGranted(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both request variants use this code, so the matching onRequestPermissionsResult should
     * compare against it.
     */
    const val requestCode = 1

    fun askForCameraPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    /**
     * Goes through the Fragment, so the result arrives at that fragment's callback.
     */
    fun askForCameraPermission(fragment: Fragment) {
        fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
    }
}
