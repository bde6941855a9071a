package app.billing

import android.content.Context
import timber.log.Timber

/**
 * Stand-in for the purchase logging that starts on Play Billing library 2 or later. Play Billing is
 * not served here, so billing is unavailable: no billing client is connected and no purchase is
 * ever reported (everything stays unpaid).
 */
object BillingLibraryV2 {

    @JvmStatic
    fun initialize(context: Context) {
        Timber.d("Play Billing unavailable: purchase logging not started")
    }
}
