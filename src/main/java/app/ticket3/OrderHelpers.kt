/*
 * Helpers that turn basket and shop-item data into order request payloads. buildPlaceOrderBody
 * serializes the basket as a JSON list of ShopItemOrder. buildOdOrderBody fills a PlaceOrderOdBody
 * with wallet items (quantities summed per shopItemId) and an ODOrder that holds trip-token items,
 * which buildOrderItems expands per basket entry. toJsonMap serializes boolean lists as 0/1
 * numbers.
 */
package app.ticket3

import app.support.toJsonString
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.payment.ODOrder
import fr.torrolix.ticket.common.model.payment.ODOrderItem
import fr.torrolix.ticket.common.model.payment.Order
import fr.torrolix.ticket.common.model.payment.ShopItemOrder
import fr.torrolix.ticket.common.model.payment.WalletItem
import fr.torrolix.ticket.common.model.products.ShopItem
import fr.torrolix.ticket.service.model.PlaceOrderOdBody
import logging.Logger

/**
 * Adds one ODOrderItem per unit, all sharing the same trip token: quantity 3 gives three identical
 * items. With no trip, no token, or a quantity of zero or less, the list is empty.
 */
fun buildOrderItems(shopItem: ShopItem, quantity: Int): List<ODOrderItem> = mutableListOf<ODOrderItem>().apply {
    shopItem.originDestinationTrip?.tripToken?.let { token ->
        repeat(quantity) {
            add(ODOrderItem(token))
        }
    }
}

fun buildPlaceOrderBody(order: Order): String = order.basketItems.map {
    ShopItemOrder(it.shopItemId, it.quantity)
}.toJsonString()

fun buildOdOrderBody(
    userID: String,
    torrolixToken: String,
    cardId: String?,
    items: List<BasketItem>,
    language: String,
    deviceCode: String?
) = PlaceOrderOdBody(
    userID,
    torrolixToken,
    cardId,
    mutableListOf<WalletItem>().apply {
        //aggregation shop items
        hashMapOf<String, Int>().apply {
            // Sums quantities per shopItemId, so entries ("A", 1) and ("A", 2) become one
            // WalletItem("A", 3). The output follows HashMap iteration order, not basket order.
            items.forEach {
                try {
                    if (containsKey(it.shopItemId)) {
                        put(it.shopItemId, this[it.shopItemId]!! + it.quantity)
                    } else {
                        put(it.shopItemId, it.quantity)
                    }
                } catch (e: NumberFormatException) {
                    Logger.debug(e)
                }
            }
            entries.forEach {
                add(WalletItem(it.key, it.value))
            }
        }
    },
    odTicket = ODOrder().apply {
        // Basket items without a shopItem add nothing here, though the wallet list above still
        // counts them.
        items.forEach {
            it.shopItem?.let { shopItem ->
                addAll(
                    it.shopItemId,
                    buildOrderItems(
                        shopItem,
                        it.quantity
                    )
                )
            }
        }
    },
    lang = language,
    deviceCode = deviceCode
)

/**
 * For example, {1: [true, false]} is serialized with the value [1, 0]; keys are kept unchanged.
 */
fun Map<Int, List<Boolean>>.toJsonMap(): String =
    mapValues { (_, value) -> value.map { if (it) 1 else 0 } }.toJsonString()
