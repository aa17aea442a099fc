/*
 * Sets up a one-shot barcode decode when the activity is created, then starts and stops the camera
 * with the fragment's resume and pause. Permission is requested only if it is missing. The answer
 * either closes the screen or, if the fragment is already resumed, starts the camera. The decoded
 * text goes unchanged into a view model shared at activity scope, and the screen then pops itself
 * off the back stack.
 */
package es.selrorix.feriazaragoza.scenes.scanqr

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseFragment
import es.selrorix.feriazaragoza.utils.CameraUtils
import es.selrorix.feriazaragoza.viewmodels.SharedContactDataViewModel

import org.koin.android.viewmodel.ext.android.sharedViewModel

/**
 * Scans a contact's QR card with the camera. The first code read goes to the contacts list
 * through SharedContactDataViewModel, and the screen closes.
 */
class ScanQRFragment : BaseFragment() {

    private val mViewModel: SharedContactDataViewModel by sharedViewModel()

    /**
     * Set by the first code read, so a second one arriving before the screen closes is ignored.
     */
    private var mScanned = false

    override fun getLayoutResource() = R.layout.fragment_scan_qr

    override fun getScreenNameForAnalytics() = "Escanear QR"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupActionBar(requireView().findViewById<Toolbar>(R.id.toolbar), getString(R.string.scan_qr_title))

        barcodeView().setStatusText(getString(R.string.scan_qr_hint))
        // Set up here, before onResume starts the camera, so the first frames can already be
        // decoded.
        barcodeView().decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                val text = result.text
                // A null text returns before mScanned is set, so it does not count as the first
                // code.
                if (mScanned || text == null) {
                    return
                }
                mScanned = true
                // The text is passed on exactly as read, with no checks on its content.
                mViewModel.updateData(text)
                findNavController().navigateUp()
            }

            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
        })

        // If permission is already granted, no request is made and onResume alone starts the
        // camera.
        if (!CameraUtils.isCameraPermissionGranted(requireActivity())) {
            CameraUtils.askForCameraPermission(this)
        }
    }

    /**
     * The camera runs only while the screen is shown and the permission is granted.
     */
    override fun onResume() {
        super.onResume()
        // Without the permission the camera is not started here; onRequestPermissionsResult starts
        // it later.
        if (CameraUtils.isCameraPermissionGranted(requireActivity())) {
            barcodeView().resume()
        }
    }

    override fun onPause() {
        // Called every time, including when the camera was never resumed.
        barcodeView().pause()
        super.onPause()
    }

    /**
     * Without the camera there is nothing to scan: the user is told and the screen closes. When
     * granted, onResume starts the camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request made by this fragment are left alone.
        if (requestCode != CameraUtils.requestCode) {
            return
        }
        // An empty result, which is given when the request is interrupted, counts as a denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, R.string.scan_qr_permission_denied, Toast.LENGTH_LONG).show()
            findNavController().navigateUp()
        } else if (isResumed) {
            barcodeView().resume()
        }
    }

    /**
     * Looked up on each call rather than stored, so it always uses the current view. requireView
     * throws if there is no view.
     */
    private fun barcodeView() = requireView().findViewById<DecoratedBarcodeView>(R.id.barcodeView)
}
