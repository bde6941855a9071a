/*
 * Voucher result naming the order, the network and the gifted item, with the inherited ErrorBody
 * fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class VoucherBody(
        @SerializedName("orderId")
        val orderId: String,

        @SerializedName("networkId")
        val networkId: String,

        @SerializedName("giftedItem")
        val giftedItem: GiftedItem
) : ErrorBody()
