/*
 * One order record: id, date, total and network id are nullable strings; "items" holds its Item
 * lines or null.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class History(
    @field:SerializedName("order_id") val orderId: String?,
    @field:SerializedName("date") val date: String?,
    @field:SerializedName("total") val total: String?,
    @field:SerializedName("network_id") val networkId: String?,
    @field:SerializedName("items") val items: List<Item>? = null,
)
