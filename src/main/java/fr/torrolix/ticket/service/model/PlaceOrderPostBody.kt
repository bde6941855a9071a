package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Unlike PlaceOrderOdBody, wallet is sent as a ready-made String, not a List. Only items and
 * paymentMethod are non-null, and shipping and installments have no defaults, so every field must
 * be passed. Equality as a data class still covers all fourteen fields, including
 * subscriptionTickets, paymentMethod and deviceCode.
 */
data class PlaceOrderPostBody(@c_2("user_id")
                              var userId: String?,
                              @c_2("userToken")
                              var torrolixToken: String?,
                              @c_2("wallet")
                              var items: String,
                              @c_2("fields")
                              var fields: String?,
                              @c_2("shipping")
                              var shipping: Int,
                              @c_2("shipping_address")
                              var shippingAddress: String?,
                              @c_2("installments")
                              var installments: Int,
                              @c_2("bank_infos")
                              var installmentBankInfo: String?,
                              @c_2("register_card")
                              var rememberCard: String?,
                              @c_2("cardId")
                              var cardId: String?,
                              @c_2("lang")
                              var language: String?,
                              @c_2("subscriptionTickets")
                              var subscriptionTickets: String?,
                              @c_2("payment_method")
                              var paymentMethod: String,
                              @c_2("deviceCode")
                              var deviceCode: String?) {

    // Uses the JSON key names and leaves out the last three fields.
    override fun toString(): String {
        return "PlaceOrderPostBody(userId=$userId, userToken=$torrolixToken, wallet=$items, fields=$fields, " +
                "shipping=$shipping, shippingAddress=$shippingAddress, installments=$installments, " +
                "bankInfos=$installmentBankInfo, registerCard=$rememberCard, cardId=$cardId, lang=$language)"
    }
}
