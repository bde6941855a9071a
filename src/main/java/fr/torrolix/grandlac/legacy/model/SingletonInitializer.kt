package fr.torrolix.grandlac.legacy.model

import kc.d_2

internal object SingletonInitializer : () -> ODPaidTripPersister {
    override fun invoke(): ODPaidTripPersister {
        // The persister is built for STRING columns holding LegacyTrip.
        return ODPaidTripPersister(d_2.STRING, arrayOf<Class<*>>(LegacyTrip::class.java))
    }
}
