package fr.torrolix.ticket.common.model

/**
 * Common fields used in Transport event structure.
 *
 * @property passengers Passenger count
 * @property unaccounted Whether the event is unaccounted
 */
@Suppress("MemberVisibilityCanBePrivate")
data class ITorrolixWalletAlgorithmProtoV2ContractEventInformation(
    var passengers: Int = 1,
    var unaccounted: Boolean = false
)
