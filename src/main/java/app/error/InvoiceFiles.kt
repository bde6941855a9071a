/*
 * Saves and looks up invoice PDFs in the device's downloads, and downloads a url to a file off the
 * main thread for a ViewModel. buildInvoiceFileName gives the name used both by the lookup in
 * downloadInvoice and by the write in saveInvoiceToDownloads, so a saved invoice can be found
 * again under the same name.
 */
package app.error

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.io.openOutputStream2
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.service.model.History
import java.io.File
import java.io.InputStream
import com.anggrayudi.storage.media.FileDescription
import com.anggrayudi.storage.media.MediaFile
import com.anggrayudi.storage.media.MediaStoreCompat
import com.anggrayudi.storage.media.MediaType

fun History.buildInvoiceFileName(isAnonymous: Boolean): String {
    // Slashes in the formatted date become hyphens so the name holds no path separators. A null
    // date puts the text null in the name, e.g. facture-42-null-v2.pdf.
    val dateFormatted = date?.let { DateUtils.formatIsoDate(it) }?.replace('/', '-')
    val base = "facture-$orderId-$dateFormatted"
    return if (isAnonymous) "$base-guest-v2.pdf" else "$base-v2.pdf"
}

fun downloadInvoice(
    history: History?,
    context: Context,
    isAnonymous: Boolean,
): MediaFile? {
    val fileName = history?.buildInvoiceFileName(isAnonymous)

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android 10 (Q) and above: the shared downloads collection
        MediaStoreCompat.fromFileName(
            context,
            MediaType.DOWNLOADS,
            fileName ?: ""
        )
    } else {
        // Older versions: an app folder inside the downloads directory
        val directoryFileSaverConfig = MediaStoreCompat.fromRelativePath(
            context,
            Environment.DIRECTORY_DOWNLOADS + "/" +
                    context.getString(R.string.app_name),
            fileName ?: ""
        )
        directoryFileSaverConfig
    }
}

fun saveInvoiceToDownloads(
    inputStream: InputStream,
    history: History?,
    ctx: Context,
    isAnonymous: Boolean
): MediaFile? {
    return history?.let {
        val fileName = history.buildInvoiceFileName(isAnonymous)
        val fileSaveResult = MediaStoreCompat.createDownload(
            ctx,
            FileDescription(
                fileName,
                ctx.getString(R.string.app_name),
                "application/pdf"
            )
        )

        // If the download entry can't be created or opened, output is null: the input is still
        // read to its end, nothing is written, and the null result is returned.
        val outputStream = fileSaveResult?.uri?.let { uri ->
            uri.openOutputStream2(ctx)
        }
        // Only the output is closed by use; the input stream is left open for the caller.
        outputStream.use { output ->
            val buffer = ByteArray(4096)
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) break
                output?.write(buffer, 0, read)
            }
            output?.flush()
        }
        fileSaveResult
    }
}

fun ViewModel.downloadFileInScope(
    url: String,
    outputFile: File,
    function: (File?) -> Unit,
) {
    viewModelScope.executeAsyncTask<Unit, File?>(
        doInBackground = {
            try {
                FileDownloader.downloadFile(
                    url,
                    outputFile
                )
                // downloadFile reports no failure through a return value, so success is judged by
                // whether outputFile is a readable file afterwards.
                if (outputFile.isFile && outputFile.canRead())
                    outputFile
                else
                    null
            } catch (e: Exception) {
                timber.log.Timber.e(e)
                null
            }
        },
        onPostExecute = {
            function(it)
        }
    )
}
