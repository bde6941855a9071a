/*
 * Lists the three event kinds that contract events and responses can carry.
 */
package fr.torrolix.ticket.common.algorithm

enum class ITorrolixTicketWalletAlgorithmContractEventType {
  PUNCH,
  TRANSFER,
  INSPECTION
}
