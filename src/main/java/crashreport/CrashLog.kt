package crashreport

import timber.log.Timber

/** Records a crash caught by CrashShield in the app's log. */
object CrashLog {
    @JvmStatic
    fun record(e: Throwable) {
        Timber.e(e, "CrashShield caught")
    }
}
