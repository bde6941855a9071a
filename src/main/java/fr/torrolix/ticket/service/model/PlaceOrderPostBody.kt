/*
 * Holds the place-order request that Gson writes under the SerializedName keys, so several Kotlin
 * names differ from the JSON ones: torrolixToken goes out as userToken, items as wallet,
 * rememberCard as register_card and installmentBankInfo as bank_infos. Every property is a var, so
 * callers can change any of them after construction. The wallet, fields, shipping_address,
 * bank_infos and subscriptionTickets values are each sent as a single String.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

/**
 * There are no defaults, so every argument must be passed; only items, shipping, installments and
 * paymentMethod are non-null, and shipping and installments go out as JSON numbers.
 */
data class PlaceOrderPostBody(@SerializedName("user_id")
                              var userId: String?,
                              @SerializedName("userToken")
                              var torrolixToken: String?,
                              @SerializedName("wallet")
                              var items: String,
                              @SerializedName("fields")
                              var fields: String?,
                              @SerializedName("shipping")
                              var shipping: Int,
                              @SerializedName("shipping_address")
                              var shippingAddress: String?,
                              @SerializedName("installments")
                              var installments: Int,
                              @SerializedName("bank_infos")
                              var installmentBankInfo: String?,
                              @SerializedName("register_card")
                              var rememberCard: String?,
                              @SerializedName("cardId")
                              var cardId: String?,
                              @SerializedName("lang")
                              var language: String?,
                              @SerializedName("subscriptionTickets")
                              var subscriptionTickets: String?,
                              @SerializedName("payment_method")
                              var paymentMethod: String,
                              @SerializedName("deviceCode")
                              var deviceCode: String?) {

    // Uses the JSON key names and leaves out the last three fields.
    override fun toString(): String {
        return "PlaceOrderPostBody(userId=$userId, userToken=$torrolixToken, wallet=$items, fields=$fields, " +
                "shipping=$shipping, shippingAddress=$shippingAddress, installments=$installments, " +
                "bankInfos=$installmentBankInfo, registerCard=$rememberCard, cardId=$cardId, lang=$language)"
    }
}
