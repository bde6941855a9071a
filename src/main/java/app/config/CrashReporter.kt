/*
 * Wraps an exception in a new Throwable, logs it with Timber and reports it to Firebase
 * Crashlytics.
 */
package app.config

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

object CrashReporter {
    fun recordException(exception: Exception) {
        val error = Throwable(exception)
        Timber.e(error)
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
