package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * Extends ErrorBody; order is nullable, so callers must check it before use.
 */
class PlaceOrderBody(
    @field:c_2("user")
    val order: UserPlaceOrder?,
) : ErrorBody()
