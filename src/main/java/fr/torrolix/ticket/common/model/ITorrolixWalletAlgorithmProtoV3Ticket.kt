/*
 * Holds one ticket's state as nullable, mutable properties: identity and owner, validity bounds,
 * punch and transfer counters, first and last punch and transfer events with their details and
 * line and direction codes, and lifecycle timestamps kept as strings. Events recorded while
 * offline sit in offlineUpdates and carry the same information type as the first and last event
 * fields.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEvent

/**
 * Being a data class, equals, hashCode and copy use every constructor property, including the
 * contents of offlineUpdates.
 */
data class ITorrolixWalletAlgorithmProtoV3Ticket(
    var id: String?,
    var code: String?,
    var blueprint: String?,
    var owner: String?,
    var startingAt: String?,
    var endingAt: String?,
    var punchAccountedValue: Int?,
    var firstPunchAt: String?,
    var firstPunchInformation: ITorrolixWalletAlgorithmProtoV3ContractEventInformation?,
    var lastPunchAt: String?,
    var lastPunchInformation: ITorrolixWalletAlgorithmProtoV3ContractEventInformation?,
    var lastPunchLocationTripDirection: String?,
    var lastPunchLocationLineCode: String?,
    var lastAccountedPunchAt: String?,
    var transferAccountedValue: Int?,
    var lastTransferAt: String?,
    var lastTransferInformation: ITorrolixWalletAlgorithmProtoV3ContractEventInformation?,
    var lastTransferLocationTripDirection: String?,
    var lastTransferLocationLineCode: String?,
    var issuedAt: String?,
    var updatedAt: String?,
    var blockedAt: String?,
    var deletedAt: String?,
    var offlineUpdates: List<ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>>?,
)
