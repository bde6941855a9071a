/*
 * Holds one offline validation record, mapped by Gson with the annotated keys. contractId is
 * required, and only userId can be reassigned.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName

data class OfflineValidation(
    @SerializedName("contractId")
    val contractId: String,
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("networkId")
    val networkId: String? = null,
    @SerializedName("occurredAt")
    val occurredAt: String? = null,
    @SerializedName("context")
    val context: String? = null
)
