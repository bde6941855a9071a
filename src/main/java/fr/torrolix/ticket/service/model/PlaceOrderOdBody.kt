package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.model.payment.ODOrder
import fr.torrolix.ticket.common.model.payment.WalletItem

import com.google.gson.annotations.SerializedName

/**
 * Optional values default to null, shipping to 0 and lang to "fr_FR"; deviceCode may be null but
 * has no default. Property names differ from their SerializedName keys, e.g. aUserId is sent as "user_id".
 */
data class PlaceOrderOdBody(@SerializedName("user_id")
                            val aUserId: String,
                            @SerializedName("userToken")
                            val mToken: String,
                            @SerializedName("cardId")
                            val cardId: String? = null,
                            @SerializedName("wallet")
                            val wallet: List<WalletItem>,
                            @SerializedName("shipping")
                            val shipping: Int = 0,
                            @SerializedName("odTickets")
                            val odTicket: ODOrder,
                            @SerializedName("voucher")
                            val voucher: String? = null,
                            @SerializedName("lang")
                            val lang: String = "fr_FR",
                            @SerializedName("deviceCode")
                            val deviceCode: String?)
