package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * All three fields are required; giftedItem cannot be null.
 */
class VoucherBody(
        @c_2("orderId")
        val orderId: String,

        @c_2("networkId")
        val networkId: String,

        @c_2("giftedItem")
        val giftedItem: GiftedItem
) : ErrorBody()
