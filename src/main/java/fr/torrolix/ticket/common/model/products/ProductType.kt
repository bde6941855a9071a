package fr.torrolix.ticket.common.model.products

import oa.c_2

class ProductType {
    @c_2("networkId")
    var networkId: String? = null

    @c_2("productTypeId")
    var productTypeId: String? = null

    @c_2("productTypeIndex")
    var productTypeIndex: String? = null

    @c_2("productTypeName")
    var productTypeName: String? = null

    /**
     * The JSON key "shopItem" is singular, but it holds a list.
     */
    @c_2("shopItem")
    var shopItems: List<ShopItem>? = null
}
