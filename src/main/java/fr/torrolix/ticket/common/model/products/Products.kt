package fr.torrolix.ticket.common.model.products

import oa.c_2

/**
 * Both fields are nullable, so a missing key gives null.
 */
data class Products(
    @c_2("shopQuantity") val shopQuantity: Int?,
    @c_2("product") val product: Product?
)
