package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

/**
 * Adds no members; it only binds BaseResponse to ProductData as its typed body.
 */
class ProductResponse : BaseResponse<ProductData>()
