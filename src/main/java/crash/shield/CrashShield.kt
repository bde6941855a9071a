/*
 * Handles crash reports only after enable has been called. report marks the source object as
 * ignored and hands the throwable to postCrashReport. When Facebook auto app-event logging is on,
 * report first records the throwable and saves a CrashShield-type report. Because isSupported
 * returns false, postCrashReport returns without posting anything to the main looper.
 */
package crash.shield

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import crashreport.CrashLog
import crashreport.CrashReport
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    // Objects that already crashed, held weakly
    private val ignored: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    /**
     * Starts false, so report returns at once until enable runs.
     */
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(e: Throwable, src: Any) {
        if (!enabled) return

        ignored.add(src)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            CrashLog.record(e)
            CrashReport.Builder.build(e, CrashReport.Type.CrashShield).save()
        }

        postCrashReport(e)
    }

    @JvmStatic
    fun postCrashReport(i: Throwable) {
        if (!isSupported()) {
            return
        }

        // Rethrows the throwable on the main thread
        Handler(Looper.getMainLooper()).post(
            object : Runnable {

                override fun run() {
                    // report adds this runnable to ignored, so a later run of the same runnable
                    // stops here.
                    if (isIgnored(this)) {
                        return
                    }

                    try {
                        if (isIgnored(this)) {
                            return
                        }

                        try {
                            // The throwable is wrapped and caught at once, so it reaches report as
                            // the cause of a RuntimeException instead of escaping run.
                            throw RuntimeException(i)
                        } catch (e: Throwable) {
                            report(e, this)
                        }

                    } catch (e: Throwable) {
                        report(e, this)
                    }
                }
            }
        )
    }

    @JvmStatic
    fun isSupported(): Boolean = false

    @JvmStatic
    fun isIgnored(src: Any): Boolean = ignored.contains(src)
}
