/*
 * Factory function passed to lazy to build the single ODPaidTripPersister for string columns.
 */
package fr.torrolix.grandlac.legacy.model

import com.j256.ormlite.field.SqlType

internal object SingletonInitializer : () -> ODPaidTripPersister {
    override fun invoke(): ODPaidTripPersister {
        return ODPaidTripPersister(SqlType.STRING, arrayOf<Class<*>>(LegacyTrip::class.java))
    }
}
