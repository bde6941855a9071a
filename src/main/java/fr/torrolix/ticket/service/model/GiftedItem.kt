package fr.torrolix.ticket.service.model

import json.Json

/**
 * Quantity is a String, not a number; parse it before doing arithmetic.
 */
class GiftedItem(
    @field:Json("id") val id: String,
    @field:Json("quantity") val quantity: String
)
