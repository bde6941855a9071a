/*
 * Starts in-app purchase logging once enable has been called. initialize picks BillingLibraryV2
 * when the app declares a Play Billing client with major version 2 or higher and the
 * IapLoggingLib2 feature is enabled, and otherwise falls back to LegacyBillingStarter. Every entry
 * point returns early when CrashShield ignores this class and reports unexpected throwables to it
 * instead of rethrowing them.
 */
package app.billing

import android.content.pm.PackageManager
import com.facebook.FacebookSdk
import crash.shield.CrashShield
import com.facebook.internal.FeatureManager
import java.util.concurrent.atomic.AtomicBoolean

object BillingInitializer {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashShield.isIgnored(BillingInitializer::class.java)) return
        try {
            // The flag is set before initialize runs, because initialize does nothing while it is
            // false; nothing here clears it again.
            initialized.set(true)
            initialize()
        } catch (t: Throwable) {
            CrashShield.report(t, BillingInitializer::class.java)
        }
    }

    @JvmStatic
    fun initialize() {
        if (CrashShield.isIgnored(BillingInitializer::class.java)) return
        try {
            if (!initialized.get()) return

            if (hasBillingLibraryV2()) {
                if (FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                    val context = FacebookSdk.getApplicationContext()
                    BillingLibraryV2.initialize(context)
                    return
                }
            }
            LegacyBillingStarter.start()
        } catch (t: Throwable) {
            CrashShield.report(t, BillingInitializer::class.java)
        }
    }

    private fun hasBillingLibraryV2(): Boolean {
        if (CrashShield.isIgnored(this)) return false
        return try {
            val context = FacebookSdk.getApplicationContext()
            val packageInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val billingVersion = packageInfo.metaData
                .getString("com.google.android.play.billingclient.version")
                ?: return false

            // "2.1.0" splits into ["2", "1.0"], giving major 2 and so V2; a non-numeric major
            // throws NumberFormatException, which becomes false below.
            val majorVersion = billingVersion.split(".", limit = 3)[0].toInt()
            majorVersion >= 2
        } catch (e: Exception) {
            false
        } catch (t: Throwable) {
            CrashShield.report(t, this)
            false
        }
    }
}
