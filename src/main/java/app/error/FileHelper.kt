/*
 * Handles files in the app's cache directory: copying a content or file Uri into a temp file
 * (optionally downscaled to JPEG), creating a JPEG target exposed through FileProvider, and taking
 * persistable Uri grants. The copy path reads the extension from the Uri's MIME type or path,
 * builds the file name, then streams the bytes through copyStream. The resize path reuses that
 * copy and overwrites it in place.
 */
package app.error

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileHelper {

    /**
     * Copies a Content URI to a temporary file in the cache directory
     */
    fun copyUriToCacheFile(
        context: Context,
        contentUri: Uri,
        uniqueName: Boolean
    ): File {
        val name = contentUri.getFileExtension(context)
        val extension = name ?: ""
        // The name is temp_file_ plus, when uniqueName is set, a yyyyMMdd_HHmmss stamp, then a dot
        // and the extension. Without uniqueName every call targets the same file, which
        // FileOutputStream truncates, so a later copy replaces an earlier one. A Uri with no known
        // extension gives a name ending in a bare dot.
        return File(
            context.cacheDir,
            "temp_file_${
                if (uniqueName) SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(Date())
                    .toLatinDigitsIfRtl()
                else ""
            }.$extension"
        )
            .apply {
                createNewFile()

                var outputStream: FileOutputStream? = null
                var inputStream: InputStream? = null
                try {
                    outputStream = FileOutputStream(this)
                    inputStream = context.contentResolver.openInputStream(contentUri)

                    // If the resolver gives no stream, nothing is copied and an empty file is
                    // returned.
                    inputStream?.let { input -> input.copyStream(outputStream) }
                    outputStream.flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed copy leaves no file behind, so callers can tell it from a copy.
                    delete()
                } finally {
                    inputStream?.close()
                    outputStream?.close()
                }
            }
    }

    /**
     * Creates a temporary JPEG file in the cache directory and returns its FileProvider URI
     */
    fun createImageUri(context: Context): Uri {
        val imageFile = File.createTempFile(
            createImageFileName(),
            ".jpg",
            context.cacheDir
        ).apply {
            createNewFile()
            deleteOnExit()
        }

        // The authority packageName.provider must match a FileProvider declared for the app, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            imageFile
        )
    }

    fun takePersistableUriPermission(activity: FragmentActivity, uri: Uri) {
        try {
            // Both read and write are requested. A SecurityException, for example when the Uri
            // wasn't granted with these flags, is printed and no grant is taken.
            val takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            activity.contentResolver.takePersistableUriPermission(uri, takeFlags)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * The form for documents picked with OpenDocument, which grants read access only: asking for
     * write access as well would make the grant fail.
     */
    fun takePersistableReadUriPermission(activity: FragmentActivity, uri: Uri) {
        try {
            activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the picture as [copyUriToCacheFile] does, then rewrites it as a JPEG whose longer
     * side is at most [MAX_PICTURE_SIZE] pixels. A file that doesn't decode as a picture is kept
     * as copied.
     */
    fun copyUriToCacheFileResize(context: Context, contentUri: Uri, uniqueName: Boolean): File {
        val file = copyUriToCacheFile(context, contentUri, uniqueName)
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(file.path, bounds)
        var sampleSize = 1
        // The divisor doubles until the longer side fits: 4000x3000 tries 4000, then 2000, then
        // 1000 ≤ 1280, so sampleSize is 4. If the bounds decode fails, the sizes are negative and
        // sampleSize stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_PICTURE_SIZE) sampleSize *= 2
        val options = android.graphics.BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = android.graphics.BitmapFactory.decodeFile(file.path, options) ?: return file
        // The bitmap is already held in memory, so the file it came from can be truncated and
        // rewritten in place, at JPEG quality 85.
        FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, it) }
        bitmap.recycle()
        return file
    }

    private const val MAX_PICTURE_SIZE = 1280


    private fun InputStream.copyStream(output: OutputStream) {
        val buffer = ByteArray(8192)
        var bytesRead: Int
        while (this.read(buffer).also { bytesRead = it } > 0) {
            output.write(buffer, 0, bytesRead)
        }
    }

    private fun createImageFileName(): String {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(Date())
            .toLatinDigitsIfRtl()
        return "JPEG_$timeStamp"
    }

    private fun Uri.getFileExtension(context: Context): String? {
        // Content Uris take the extension from the MIME type the resolver reports, and any other
        // scheme takes it from the Uri's path.
        return when (scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                val mime = MimeTypeMap.getSingleton()
                mime.getExtensionFromMimeType(context.contentResolver.getType(this))
            }
            else -> {
                this.path?.let { path ->
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path)).toString())
                }
            }
        }
    }
}
