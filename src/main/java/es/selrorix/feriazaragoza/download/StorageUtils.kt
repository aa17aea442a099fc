/*
 * Checks and requests the runtime permission to write to external storage. Call
 * isStoragePermissionGranted first. When it returns false, askForStoragePermission shows the
 * system dialog. The answer arrives later and is identified by requestCode, so the activity must
 * compare that code before acting on the result.
 */
package es.selrorix.feriazaragoza.download

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object StorageUtils {

    /**
     * Downloads are written to external storage, which needs this permission.
     */
    fun isStoragePermissionGranted(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with this code.
     */
    const val requestCode = 2

    fun askForStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
    }
}
