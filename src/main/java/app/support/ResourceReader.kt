/*
 * Reads whole streams or raw resources into memory. readRawResource opens the resource and passes
 * it to readStreamBytes, which copies it in 2000-byte chunks until read returns -1. The bytes are
 * then turned into a String with the platform default charset.
 */
package app.support

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class ResourceReader {
    companion object ResourceStreamReader {
        @Throws(IOException::class)
        fun readStreamBytes(inputStream: InputStream): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(2000)
            var read = inputStream.read(buffer)
            while (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
            return byteArrayOutputStream.toByteArray()
        }

        @Throws(IOException::class)
        fun readRawResource(ctx: Context, resId: Int): String {
            val inputStream = ctx.resources.openRawResource(resId)
            // use closes the resource stream even when reading throws.
            val bytes = inputStream.use { readStreamBytes(it) }
            return String(bytes)
        }
    }
}
