package fr.torrolix.ticket.common.model.payment

import oa.c_2

data class ShopItemOrder(
        @c_2("itemId")
        var shopItemId: String,
        @c_2("userQuantity")
        var quantity: Int
) {
    /**
     * Replaces the data class default and puts quantity in quotes too.
     */
    override fun toString(): String {
        return "ShopItemOrder(shopItemId='$shopItemId', quantity='$quantity')"
    }
}
