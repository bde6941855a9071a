/*
 * Gifted entry whose id and quantity both arrive as JSON strings, not numbers.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class GiftedItem(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("quantity") val quantity: String
)
