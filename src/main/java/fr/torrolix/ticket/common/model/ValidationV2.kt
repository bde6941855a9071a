/*
 * Holds one contract validation: its type, optional location, offline flag, and occurrence and
 * creation times kept as strings.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.ITorrolixWalletAlgorithmStateValidationType

data class ValidationV2(
    var id: String,
    var contractId: String,
    var type: ITorrolixWalletAlgorithmStateValidationType,
    var location: LocationValidationV2?,

    var wasOffline: Boolean,
    var occurredAt: String,
    var createdAt: String
)
