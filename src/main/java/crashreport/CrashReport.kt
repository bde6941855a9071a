package crashreport

import timber.log.Timber

/** A crash report of the given type; save() keeps it in the app's log. */
class CrashReport private constructor(val error: Throwable, val type: Type) {
    enum class Type {
        CrashShield
    }

    fun save() {
        Timber.w(error, "Crash report (%s)", type)
    }

    object Builder {
        @JvmStatic
        fun build(e: Throwable, type: Type): CrashReport = CrashReport(e, type)
    }
}
