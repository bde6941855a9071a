/*
 * Opens byte streams for a Uri. Uris with the file scheme go straight to java.io file streams, and
 * all others go through the ContentResolver. An IOException or a null path gives null instead of a
 * throw.
 */
package app.io

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun Uri.isRawFile() = scheme == ContentResolver.SCHEME_FILE

fun Uri.openInputStream2(context: Context): InputStream? {
  return try {
    if (isRawFile()) FileInputStream(File(path ?: return null))
    else context.contentResolver.openInputStream(this)
  } catch (e: IOException) {
    null
  }
}

fun Uri.isTreeDocumentFile() = path?.contains("/tree/") ?: false

fun Uri.openOutputStream2(context: Context, append: Boolean = true): OutputStream? {
  return try {
    // Content Uris are opened in append mode "wa" only when their path contains /tree/; all other
    // content Uris get "w", even when append is true.
    if (isRawFile()) FileOutputStream(File(path ?: return null), append)
    else context.contentResolver.openOutputStream(this, if (append && isTreeDocumentFile()) "wa" else "w")
  } catch (e: IOException) {
    null
  }
}
