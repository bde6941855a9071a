/*
 * Describes one transfer history entry: issuer and recipient customer ids, contract code and
 * label, network id, status and timestamps kept as raw strings. All fields are nullable with null
 * defaults, and as a data class its equality and hashCode compare every field. networkId is an Int
 * here, whereas Transfer holds it as a String.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

data class TransfersItem(

    @field:SerializedName("recipientCustomerId")
    val recipientCustomerId: Int? = null,

    @field:SerializedName("createdAt")
    val createdAt: String? = null,

    @field:SerializedName("contractLabel")
    val contractLabel: String? = null,

    @field:SerializedName("networkId")
    val networkId: Int? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("issuerCustomerId")
    val issuerCustomerId: Int? = null,

    @field:SerializedName("contractCode")
    val contractCode: String? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("updatedAt")
    val updatedAt: String? = null
)
