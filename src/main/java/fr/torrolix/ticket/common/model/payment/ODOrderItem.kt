/*
 * Gson model for one trip order line: a required trip token plus optional seat counts under
 * "seats" and "seats_prm".
 */
package fr.torrolix.ticket.common.model.payment

import com.google.gson.annotations.SerializedName

data class ODOrderItem(
        @SerializedName("trip_token")
        val tripToken: String,

        @SerializedName("seats")
        val seats: Int? = null,

        @SerializedName("seats_prm")
        val prmSeats: Int? = null
)
