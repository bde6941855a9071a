package app.error

import java.io.File
import nm.a0_2
import nm.c0_2

class FileDownloader {
    companion object {
        fun downloadFile(url: String, destFile: File) {
            val request = c0_2.a_2()
                .j(url)
                .a()
            a0_2().a(request).d()
                .let { response ->
                    if (!response.a1())
                        return

                    response.a()?.let { body ->
                        val source = body.g()
                        val sink = cn.p.c(cn.p.i(destFile, false))
                        val sinkBuffer = sink.m()
                        val bufferSize = 8 * 1024L // 8 KB

                        // Copies up to 8 KB per pass until N0 returns -1, calling J after each
                        // chunk.
                        while (source.N0(sinkBuffer, bufferSize) != -1L) {
                            sink.J()
                        }

                        sink.flush()
                        sink.close()
                        source.close()
                    }
                        ?: run {
                            // With no body, nothing is written and response.l() is passed to
                            // yn.a_2.a.c instead.
                            response.l().let { error ->
                                yn.a_2.a.c(error)
                            }
                        }
                }
        }
    }
}
