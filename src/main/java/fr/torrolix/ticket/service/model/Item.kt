/*
 * One order line whose title, price and quantity come from "title", "price" and "qty" as nullable
 * strings.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class Item(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("price") val price: String?,
    @field:SerializedName("qty") val qty: String?,
)
