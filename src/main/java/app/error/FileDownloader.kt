package app.error

import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink

class FileDownloader {
    companion object {
        fun downloadFile(url: String, destFile: File) {
            val request = Request.Builder()
                .url(url)
                .build()
            OkHttpClient().newCall(request).execute()
                .use { response ->
                    if (!response.isSuccessful)
                        return

                    response.body?.let { body ->
                        val source = body.source()
                        val sink = destFile.sink(false).buffer()
                        val sinkBuffer = sink.buffer
                        val bufferSize = 8 * 1024L // 8 KB

                        // Copies up to 8 KB per pass until read returns -1, emitting the complete
                        // segments after each chunk.
                        try {
                            while (source.read(sinkBuffer, bufferSize) != -1L) {
                                sink.emitCompleteSegments()
                            }

                            sink.flush()
                        } finally {
                            sink.close()
                            source.close()
                        }
                    }
                        ?: run {
                            // With no body, nothing is written and the response's message is logged
                            // as an error instead.
                            response.message.let { error ->
                                timber.log.Timber.e(error)
                            }
                        }
                }
        }
    }
}
