/*
 * Gson model pairing a shop item id with a quantity, under the same keys WalletItem uses.
 */
package fr.torrolix.ticket.common.model.payment

import com.google.gson.annotations.SerializedName

data class ShopItemOrder(
        @SerializedName("itemId")
        var shopItemId: String,
        @SerializedName("userQuantity")
        var quantity: Int
) {
    /**
     * Quotes both values, so quantity 2 prints as '2'.
     */
    override fun toString(): String {
        return "ShopItemOrder(shopItemId='$shopItemId', quantity='$quantity')"
    }
}
