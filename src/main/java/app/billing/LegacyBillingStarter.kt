package app.billing

import timber.log.Timber

/**
 * Stand-in for the purchase logging of the older Play Billing service. Play Billing is not served
 * here, so billing is unavailable: nothing is bound and no purchase is ever reported (everything
 * stays unpaid).
 */
object LegacyBillingStarter {

    @JvmStatic
    fun start() {
        Timber.d("Play Billing unavailable: legacy purchase logging not started")
    }
}
