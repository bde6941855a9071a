/*
 * Gathers the shop items of all given product types into one list and returns only those whose
 * documents list is non-null and non-empty.
 */
package app.shop.filter

import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.common.model.products.ShopItem

object ShopItemFilter {

    // region Public API
    @JvmStatic
    fun collectDocumentedShopItems(productTypes: List<ProductType>): List<ShopItem> {
        if (productTypes.isEmpty()) return emptyList()
        val shopItems = mutableListOf<ShopItem>()
        for (productType in productTypes) {
            // A product type whose shopItems is null throws a NullPointerException here.
            shopItems.addAll(productType.shopItems!!)
        }
        return shopItems.filter { it.documents?.isNotEmpty() == true }

    }

}
