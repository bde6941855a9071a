package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Unlike Transfer, networkId is an Int and contract fields lack the provider prefix. Equality
 * compares all nine fields.
 */
data class TransfersItem(

    @field:c_2("recipientCustomerId")
    val recipientCustomerId: Int? = null,

    @field:c_2("createdAt")
    val createdAt: String? = null,

    @field:c_2("contractLabel")
    val contractLabel: String? = null,

    @field:c_2("networkId")
    val networkId: Int? = null,

    @field:c_2("id")
    val id: Int? = null,

    @field:c_2("issuerCustomerId")
    val issuerCustomerId: Int? = null,

    @field:c_2("contractCode")
    val contractCode: String? = null,

    @field:c_2("status")
    val status: String? = null,

    @field:c_2("updatedAt")
    val updatedAt: String? = null
)
