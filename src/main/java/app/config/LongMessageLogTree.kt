/*
 * A Timber tree that writes warnings and above to Android's log, splitting messages of 4000
 * characters or more so each piece stays within that limit.
 */
package app.config

import android.util.Log
import timber.log.Timber

class LongMessageLogTree : Timber.Tree() {
    private val maxChunkLength = 4000

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (priority < Log.WARN) {
            return  // only warnings and above are logged
        }

        try {
            if (message.length < maxChunkLength) {
                // just do the standard thing
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message)
                } else {
                    Log.println(priority, tag, message)
                }

                return
            }

            // Longer messages are written line by line, and any line over 4000 characters is
            // written in pieces. For example, one 9000-character line goes out as 4000, 4000 and
            // 1000 characters.
            val length = message.length
            var i = 0

            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length

                do {
                    val end = Math.min(newline, i + maxChunkLength)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part)
                    } else {
                        Log.println(priority, tag, part)
                    }
                    i = end
                } while (i < newline)

                // Steps past the newline so it isn't written at the start of the next piece.
                i++
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }
}
