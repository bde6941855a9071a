package fr.torrolix.ticket.common.algorithm

import java.util.Date

/**
 * Only occurredAt is non-null; id, contractId and createdAt must still be passed.
 */
data class ITorrolixTicketWalletAlgorithmContractEvent<I>(
  var type: ITorrolixTicketWalletAlgorithmContractEventType? = null,
  var information: I? = null,
  var occurredAt: Date,
  var id: String?,
  var contractId: String?,
  var location: MutableMap<String, Any>? = null,
  var createdAt: Date?
)
