package fr.torrolix.ticket.common.model

import oa.c_2

/**
 * contractId is the only field without a default. userId is the only field that can be reassigned.
 */
data class OfflineValidation(
    @c_2("contractId")
    val contractId: String,
    @c_2("userId")
    var userId: String = "",
    @c_2("type")
    val type: String? = null,
    @c_2("networkId")
    val networkId: String? = null,
    @c_2("occurredAt")
    val occurredAt: String? = null,
    @c_2("context")
    val context: String? = null
)
