/*
 * Immutable payload for validating a ticket contract, with an optional network, occurrence time
 * and free-form JSON context.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.JsonObject

data class ValidateTicketV2Body (

    val userToken:String,
    val userId:String,

    val contractId:String,
    val type:String,
    val networkId:String?,
    val occurredAt:String?,
    val context:JsonObject?

)
