/*
 * Streams the first URL given to execute, on a background thread and in 8 KB chunks, into a file
 * in the external Downloads folder named after the URL's last path segment. The callbacks run on
 * the main thread in this order: start, then percentage updates, then the saved path.
 */
package app_package.app_utils

import android.app.Activity
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment

import app_package.app_utils.callback_iface.OnDownloadCallbacks

import java.io.File
import java.net.URL

/**
 * Downloads one file into the external Downloads folder, reporting start, progress (%) and the
 * saved file's path.
 */
class DownloadFile(
    private val activity: Activity,
    private val callbacks: OnDownloadCallbacks
) : AsyncTask<String, Int, String>() {

    override fun onPreExecute() {
        callbacks.onDownloadingStart()
    }

    override fun doInBackground(vararg urls: String): String {
        val connection = URL(urls[0]).openConnection()
        // The length is -1 when the server sends none.
        val total = connection.contentLength
        val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
        dir.mkdirs()
        val file = File(dir, Uri.parse(urls[0]).lastPathSegment!!)
        connection.getInputStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0
                var read = input.read(buffer)
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    done += read
                    // Without a known positive length no percentage can be computed, so no
                    // progress is published.
                    if (total > 0) {
                        // Integer division rounds down; for example, 3000 of 8192 bytes gives
                        // 300000 / 8192 = 36.
                        publishProgress(done * 100 / total)
                    }
                    read = input.read(buffer)
                }
            }
        }
        return file.absolutePath
    }

    override fun onProgressUpdate(vararg values: Int?) {
        callbacks.onDownloadingProgress(values[0]!!)
    }

    override fun onPostExecute(path: String) {
        callbacks.onDownloadingComplete(path)
    }
}
