/*
 * Logs a throwable's full stack trace at error level under the given tag.
 */
@file:JvmName("LogExtensionsKt")

package app.support

import android.util.Log

fun Throwable.logStackTrace(tag: String) {
    Log.e(tag, Log.getStackTraceString(this))
}
