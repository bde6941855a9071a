/*
 * Holds one ticket's state as mutable, nullable fields: its validity window, punch and transfer
 * counters with their latest events and locations, and lifecycle timestamps. Times stay unparsed
 * strings. Pending offline events use the same event information type as the first-punch,
 * last-punch and last-transfer fields.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEvent

/**
 * No parameter has a default, so callers must pass every field, even if only as null. The
 * generated equals, hashCode and copy include all of them.
 */
data class ITorrolixWalletAlgorithmProtoV2Ticket(
    var id: String?,
    var code: String?,
    var blueprint: String?,
    var owner: String?,
    var startingAt: String?,
    var endingAt: String?,
    var punchAccountedValue: Int?,
    var firstPunchAt: String?,
    var firstPunchInformation: ITorrolixWalletAlgorithmProtoV2ContractEventInformation?,
    var lastPunchAt: String?,
    var lastPunchInformation: ITorrolixWalletAlgorithmProtoV2ContractEventInformation?,
    var lastPunchLocationTripDirection: String?,
    var lastPunchLocationLineCode: String?,
    var lastAccountedPunchAt: String?,
    var transferAccountedValue: Int?,
    var lastTransferAt: String?,
    var lastTransferInformation: ITorrolixWalletAlgorithmProtoV2ContractEventInformation?,
    var lastTransferLocationTripDirection: String?,
    var lastTransferLocationLineCode: String?,
    var issuedAt: String?,
    var updatedAt: String?,
    var blockedAt: String?,
    var deletedAt: String?,
    var offlineUpdates: List<ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV2ContractEventInformation>>?
)
