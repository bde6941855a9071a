package app.documents2

import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.ticket.common.model.products.ShopItem

/**
 * True when the item's documents are only waiting for their start date.
 */
val ShopItem.hasPastStart: Boolean
    get() = hasPastStartingAt()

/**
 * The new request (no submission yet) for a product chosen in the shop.
 */
fun shopItemToRequest(shopItem: ShopItem): Request = shopItem.toRequest()
