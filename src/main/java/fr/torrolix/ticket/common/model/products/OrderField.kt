package fr.torrolix.ticket.common.model.products

import java.util.HashMap
import oa.c_2

/**
 * Both properties are nullable; shopItemId uses the key "itemId" like ShopItemOrder.
 */
class OrderField(
        @c_2("itemId")
        var shopItemId: String?,
        @c_2("values")
        var values: HashMap<String, String>?
)
