/*
 * Products pairs a Product with an Int shopQuantity, both nullable as parsed by Gson.
 */
package fr.torrolix.ticket.common.model.products

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("shopQuantity") val shopQuantity: Int?,
    @SerializedName("product") val product: Product?
)
