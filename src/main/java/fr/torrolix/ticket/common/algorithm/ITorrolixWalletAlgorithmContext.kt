/*
 * Bundles direction, line and location fields with a nullable passenger count and a date held as a
 * string.
 */
package fr.torrolix.ticket.common.algorithm

data class ITorrolixWalletAlgorithmContext(
  var direction: String? = null,
  var line: String? = null,
  var locationDirection: String? = null,
  var locationLineCode: String? = null,
  var passengers: Int?,
  var date: String?
)
