/*
 * Cart event callbacks. Quantity changes and item updates carry the list position and a FlowStep,
 * and a quantity change may pass a null item.
 */
package ticketui

import app.config.FlowStep
import fr.torrolix.ticket.common.model.products.ShopItem

interface ShopItemActions {
    fun onItemAdded(item: ShopItem)
    fun onCartCleared()
    fun onQuantityChanged(position: Int, step: FlowStep, item: ShopItem?)
    fun onItemRemoved(item: ShopItem)
    fun onItemUpdated(position: Int, step: FlowStep, item: ShopItem)
    fun onItemSelected(item: ShopItem)
}
