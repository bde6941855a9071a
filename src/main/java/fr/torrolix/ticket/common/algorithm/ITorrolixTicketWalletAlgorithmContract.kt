/*
 * Holds a wallet contract record that is generic over its options type O and data type D, with
 * nullable blocked and deleted timestamps.
 */
package fr.torrolix.ticket.common.algorithm

import java.util.Date

data class ITorrolixTicketWalletAlgorithmContract<O, D>(
  var id: String,
  var code: String,
  var blueprintId: String,
  var network: String,
  var vendor: String,
  var owner: String,
  var options: O? = null,
  var data: D? = null,
  var blockedAt: Date? = null,
  var deletedAt: Date? = null,
  var updatedAt: Date,
  var createdAt: Date
)
