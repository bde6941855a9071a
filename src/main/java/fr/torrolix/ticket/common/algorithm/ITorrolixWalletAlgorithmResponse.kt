/*
 * Carries the isValidable flag, an optional event type with generic information I, and optional
 * message and error text.
 */
package fr.torrolix.ticket.common.algorithm

data class ITorrolixWalletAlgorithmResponse<I>(
  var isValidable: Boolean,
  var eventType: ITorrolixTicketWalletAlgorithmContractEventType? = null,
  var eventInformation: I? = null,
  var message: String? = null,
  var error: String? = null
)
