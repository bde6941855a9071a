package fr.torrolix.ticket.common.model.payment

import oa.c_2

/**
 * Same c_2 keys as ShopItemOrder, "itemId" and "userQuantity".
 */
data class WalletItem(
        @c_2("itemId")
        val itemId: String,
        @c_2("userQuantity")
        val userQuantity: Int
)
