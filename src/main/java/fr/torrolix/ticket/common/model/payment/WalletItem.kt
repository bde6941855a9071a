package fr.torrolix.ticket.common.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Same SerializedName keys as ShopItemOrder, "itemId" and "userQuantity".
 */
data class WalletItem(
        @SerializedName("itemId")
        val itemId: String,
        @SerializedName("userQuantity")
        val userQuantity: Int
)
