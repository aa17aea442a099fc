/*
 * Makes sure a folder named after the app exists at the root of external storage and gives its
 * name for downloads. getInstance keeps one shared instance in the companion, and building it runs
 * the init block. That block creates the folder only when storage is mounted and the folder is
 * missing. getDestinationPath returns just the folder name, relative to the storage root, not a
 * full path.
 */
package es.selrorix.feriazaragoza.download

import android.content.Context
import android.content.ContextWrapper
import android.os.Environment
import es.selrorix.feriazaragoza.R
import java.io.File

class DirectoryHelper(context: Context) : ContextWrapper(context) {

    companion object {
        /**
         * Holds the first context ever passed in; later calls to getInstance ignore their context
         * argument.
         */
        private var instance: DirectoryHelper? = null

        fun getInstance(context: Context): DirectoryHelper {
            if (instance == null) {
                instance =
                    DirectoryHelper(context)
            }
            return instance!!
        }
    }

    init {
        createFolderDirectories()
    }

    private val isExternalStorageAvailable: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

    private fun createFolderDirectories() {
        if (isExternalStorageAvailable) {
            createDirectory(getDestinationPath())
        }
    }

    private fun createDirectory(directoryName: String) {
        if (!isDirectoryExists(directoryName)) {
            // mkdir creates only this one level and returns false on failure, which is ignored
            // here.
            File(Environment.getExternalStorageDirectory(), directoryName).mkdir()
        }
    }

    private fun isDirectoryExists(directoryName: String): Boolean {
        val directory = File(Environment.getExternalStorageDirectory().toString() + "/" + directoryName)
        return directory.isDirectory && directory.exists()
    }

    fun getDestinationPath(): String {
        return "Descargas ${getString(R.string.app_name)}"
    }

}
