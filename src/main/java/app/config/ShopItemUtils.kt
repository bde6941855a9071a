/*
 * Reads flags from a shop item's first field or first product. A missing list, element or flag
 * always yields false.
 */
package app.config

import fr.torrolix.ticket.common.model.products.ShopItem

fun ShopItem.isDematerialized(): Boolean {
    val field = fields?.getOrNull(0)
    return !fields.isNullOrEmpty() && field?.forDematerializedProducts ?: false
}

fun ShopItem.requiresBirthday(): Boolean {
    return products?.getOrNull(0)?.product?.birthdayMandatory == true
}

fun ShopItem.requiresPhoto(): Boolean {
    return products?.getOrNull(0)?.product?.photoMandatory == true
}
