package upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Sends the wrapped body unchanged and reports each chunk written to the listener as
 * (bytes written so far, total bytes).
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val listener: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = object : ForwardingSink(sink) {
            private var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                listener(written, total)
            }
        }.buffer()
        delegate.writeTo(counting)
        counting.flush()
    }
}
