/*
 * Mutable value holding a nullable flag and two nullable Joda DateTimes, all defaulting to null.
 */
package fr.torrolix.ticket.common.model

import org.joda.time.DateTime

data class ITorrolixWalletAlgorithmProtoV3Availability(
    var isOngoing: Boolean? = null,
    var untilDateTime: DateTime? = null,
    var nextDateTime: DateTime? = null
)
