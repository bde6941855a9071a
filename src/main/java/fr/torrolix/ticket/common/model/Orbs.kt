/*
 * Immutable record of an orb's id, two colour strings and availability string.
 */
package fr.torrolix.ticket.common.model

data class Orbs(
    val id: String,
    val primaryColor: String,
    val secondaryColor: String,
    val availableAt: String
)
