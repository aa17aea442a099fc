/*
 * Passes file downloads to the system DownloadManager from a background IntentService. Callers
 * build the start intent with newIntent, which packs the URL, destination folder and title as
 * extras. onHandleIntent reads them back and enqueues one request per intent. The file is saved in
 * the public external directory named by destinationPath, and a notification shows progress and
 * stays after completion.
 */
package es.selrorix.feriazaragoza.download

import android.app.DownloadManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri

class DownloadService : IntentService("DownloadService") {

    companion object {
        private const val PARAM_DOWNLOAD_URL = "param_download_url"
        private const val PARAM_DESTINATION_PATH = "param_destination_path"
        private const val PARAM_TITLE = "param_title"

        fun newIntent(context: Context, downloadUrl: String, destinationPath: String, title: String): Intent {
            return Intent(context, DownloadService::class.java)
                .putExtra(PARAM_DOWNLOAD_URL, downloadUrl)
                .putExtra(PARAM_DESTINATION_PATH, destinationPath)
                .putExtra(PARAM_TITLE, title)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // Each !! throws if the extra is absent, so start this service only with intents built by
        // newIntent.
        val downloadUrl = intent.getStringExtra(PARAM_DOWNLOAD_URL)!!
        val destinationPath = intent.getStringExtra(PARAM_DESTINATION_PATH)!!
        val title = intent.getStringExtra(PARAM_TITLE)!!
        downloadFile(downloadUrl, destinationPath, title)
    }

    private fun downloadFile(downloadUrl: String, destinationPath: String, title: String) {
        val uri = Uri.parse(downloadUrl)
        val request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(title)
                .setDestinationInExternalPublicDir(destinationPath, uri.lastPathSegment)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is dropped; from here on, the system tracks the download, not
        // this service.
        downloadManager.enqueue(request)
    }

}
