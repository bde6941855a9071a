/*
 * Two nullable strings without defaults, so callers must pass both explicitly.
 */
package fr.torrolix.ticket.common.model

data class ITorrolixWalletAlgorithmProtoV3ContractOptions(
    var startingAt: String?,
    var endingAt: String?
)
