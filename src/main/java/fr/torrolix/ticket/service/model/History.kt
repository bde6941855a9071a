package fr.torrolix.ticket.service.model

import json.Json

/**
 * Every field is nullable, so readers must handle any missing value.
 */
class History(
    @field:Json("order_id") val orderId: String?,
    @field:Json("date") val date: String?,
    @field:Json("total") val total: String?,
    @field:Json("network_id") val networkId: String?,
    @field:Json("items") val items: List<Item>? = null,
)
