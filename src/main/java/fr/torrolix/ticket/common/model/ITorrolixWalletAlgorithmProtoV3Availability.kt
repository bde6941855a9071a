package fr.torrolix.ticket.common.model

import org.joda.time.b_2

/**
 * Every field defaults to null, so an empty instance carries no availability data.
 */
data class ITorrolixWalletAlgorithmProtoV3Availability(
    var isOngoing: Boolean? = null,
    var untilDateTime: b_2? = null,
    var nextDateTime: b_2? = null
)
