package app.ticket2

import com.google.gson.annotations.SerializedName

/**
 * contractId and userId are required. Only userId carries no SerializedName annotation.
 */
data class ValidationEntity(
  @field:SerializedName("contractId") val contractId: String,
  val userId: String,
  @field:SerializedName("type") val type: String?,
  @field:SerializedName("networkId") val networkId: String?,
  @field:SerializedName("occurredAt") val occurredAt: String?,
  @field:SerializedName("context") val context: String?
)
