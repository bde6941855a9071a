/*
 * ProductType is a mutable Gson model that groups shop items under a product type of a network.
 * Each field stays null when its JSON key is absent.
 */
package fr.torrolix.ticket.common.model.products

import com.google.gson.annotations.SerializedName

class ProductType {
    @SerializedName("networkId")
    var networkId: String? = null

    @SerializedName("productTypeId")
    var productTypeId: String? = null

    @SerializedName("productTypeIndex")
    var productTypeIndex: String? = null

    @SerializedName("productTypeName")
    var productTypeName: String? = null

    /**
     * The JSON key is singular while the property is a list.
     */
    @SerializedName("shopItem")
    var shopItems: List<ShopItem>? = null
}
