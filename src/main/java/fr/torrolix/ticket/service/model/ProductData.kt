/*
 * Response body that maps the productType key onto the products list, which may be null when no
 * value is set.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.products.ProductType

import com.google.gson.annotations.SerializedName

class ProductData(@SerializedName("productType")
                  val products: List<ProductType>? = null) : ErrorBody()
