package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Every field may be null, and paid is an Int, not a Boolean.
 */
class UserPlaceOrder (
        @c_2("access_token")
        val accessToken: String?,

        @c_2("payment_token")
        val tokenPayment: String?,

        @c_2("payment_url")
        val urlPayment: String?,

        @c_2("paid")
        val paid: Int?

        )
