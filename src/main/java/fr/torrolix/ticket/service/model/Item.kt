package fr.torrolix.ticket.service.model

import json.Json

/**
 * Price and qty are Strings; convert them before comparing or summing.
 */
class Item(
    @field:Json("title") val title: String?,
    @field:Json("price") val price: String?,
    @field:Json("qty") val qty: String?,
)
