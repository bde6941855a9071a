package app.ticket2

import oa.c_2

/**
 * contractId and userId are required. Only userId carries no c_2 annotation.
 */
data class ValidationEntity(
  @field:c_2("contractId") val contractId: String,
  val userId: String,
  @field:c_2("type") val type: String?,
  @field:c_2("networkId") val networkId: String?,
  @field:c_2("occurredAt") val occurredAt: String?,
  @field:c_2("context") val context: String?
)
