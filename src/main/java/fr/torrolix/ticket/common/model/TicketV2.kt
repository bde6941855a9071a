/*
 * Holds one wallet contract: its identifiers, blueprint algorithm, optional journey, payload,
 * optional session and device codes, and owning user.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.ITorrolixWalletContractDataLegacyJourney

data class TicketV2 (
    var contractId: String,
    var contractBlueprintId: String,
    var contractBlueprintAlgorithm: String,
    var contractJourney: ITorrolixWalletContractDataLegacyJourney?,
    var payload: Payload,
    var contractSessionCode: String?,
    var contractDeviceCode: String?,
    var userId: String? = null
) {

    /**
     * Prints only contractId, so log lines show no payload or user data.
     */
    override fun toString(): String = contractId
}
