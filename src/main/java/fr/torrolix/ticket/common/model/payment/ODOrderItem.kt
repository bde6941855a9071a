package fr.torrolix.ticket.common.model.payment

import oa.c_2

/**
 * Only tripToken must be supplied; both seat counts default to null.
 */
data class ODOrderItem(
        @c_2("trip_token")
        val tripToken: String,

        @c_2("seats")
        val seats: Int? = null,

        @c_2("seats_prm")
        val prmSeats: Int? = null
)
