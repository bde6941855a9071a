package app.basket

import fr.torrolix.ticket.common.model.payment.BasketItem

object BasketUtils {

    /**
     * Sum of price × quantity over the basket lines; lines without a shop item or a price add
     * nothing.
     */
    @JvmStatic
    fun totalPrice(items: List<BasketItem>): Double =
        items.sumOf { (it.shopItem?.getShopItemPrice()?.toDouble() ?: 0.0) * it.quantity }
}
