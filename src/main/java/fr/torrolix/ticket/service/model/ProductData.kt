package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.products.ProductType

import oa.c_2

/**
 * Defaults to null, not an empty list, so callers must handle null.
 */
class ProductData(@c_2("productType")
                  val products: List<ProductType>? = null) : ErrorBody()
