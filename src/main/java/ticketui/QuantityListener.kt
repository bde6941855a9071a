package ticketui

import fr.torrolix.ticket.common.model.payment.BasketItem

/**
 * Callbacks of the basket rows: a new quantity picked for a line, or the line removed.
 */
interface QuantityListener {
    fun onQuantityChanged(item: BasketItem, quantity: Int)
    fun onItemDeleted(item: BasketItem)
}
