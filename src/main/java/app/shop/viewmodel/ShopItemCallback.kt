/*
 * Callback that receives a single shop item, which may be null.
 */
package app.shop.viewmodel

import fr.torrolix.ticket.common.model.products.ShopItem

interface ShopItemCallback {
    fun onShopItem(shopItem: ShopItem?)
}
