/*
 * Defaults to one passenger and not unaccounted, though passengers still accepts null.
 */
package fr.torrolix.ticket.common.model

data class ITorrolixWalletAlgorithmProtoV3ContractEventInformation(
    var passengers: Int? = 1,
    var unaccounted: Boolean = false
)
