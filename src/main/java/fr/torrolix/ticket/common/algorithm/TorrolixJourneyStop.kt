/*
 * Holds a stop's display label and an optional link, both mutable.
 */
package fr.torrolix.ticket.common.algorithm

data class TorrolixJourneyStop(
    var label: String,
    var url: String?
)
