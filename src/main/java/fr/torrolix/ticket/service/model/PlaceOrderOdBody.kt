package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.model.payment.ODOrder
import fr.torrolix.ticket.common.model.payment.WalletItem

import oa.c_2

/**
 * Optional values default to null, shipping to 0 and lang to "fr_FR"; deviceCode may be null but
 * has no default. Property names differ from their c_2 keys, e.g. aUserId is sent as "user_id".
 */
data class PlaceOrderOdBody(@c_2("user_id")
                            val aUserId: String,
                            @c_2("userToken")
                            val mToken: String,
                            @c_2("cardId")
                            val cardId: String? = null,
                            @c_2("wallet")
                            val wallet: List<WalletItem>,
                            @c_2("shipping")
                            val shipping: Int = 0,
                            @c_2("odTickets")
                            val odTicket: ODOrder,
                            @c_2("voucher")
                            val voucher: String? = null,
                            @c_2("lang")
                            val lang: String = "fr_FR",
                            @c_2("deviceCode")
                            val deviceCode: String?)
