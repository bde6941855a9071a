/*
 * Gson maps the "products" key to a ProductsLastSubmission list, declared non-null and without a
 * default, unlike neighbouring bodies.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.ProductsLastSubmission
import com.google.gson.annotations.SerializedName

class GetLastSubmissionByProductsBody(@field:SerializedName("products") var products: List<ProductsLastSubmission>) :
    ErrorBody()
