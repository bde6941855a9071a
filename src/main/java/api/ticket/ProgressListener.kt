/*
 * Pushes progress as a fraction into the subject; for example, 512 of 1024 bytes emits 0.5, and
 * reaching 1.0 also completes the subject.
 */
package api.ticket

import io.reactivex.subjects.PublishSubject

class ProgressListener(private val subject: PublishSubject<Double>) : (Long, Long) -> Unit {
    fun onProgress(progressBytes: Long, totalBytes: Long) {
        // With totalBytes 0, 0/0 gives NaN, which never completes, while positive progress gives
        // Infinity, which completes.
        val prog = progressBytes.toDouble() / totalBytes.toDouble()
        subject.onNext(prog)
        if (prog >= 1.0) subject.onComplete()
    }

    override fun invoke(progressBytes: Long, totalBytes: Long) {
        onProgress(progressBytes, totalBytes)
    }
}
