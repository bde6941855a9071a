/*
 * Result of placing an order, holding an access token, a payment token, a payment url and a paid
 * value, each nullable.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class UserPlaceOrder (
        @SerializedName("access_token")
        val accessToken: String?,

        @SerializedName("payment_token")
        val tokenPayment: String?,

        @SerializedName("payment_url")
        val urlPayment: String?,

        @SerializedName("paid")
        val paid: Int?

        )
