/*
 * ErrorBody subclass whose order field is mapped by Gson to the JSON key user.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class PlaceOrderBody(
    @field:SerializedName("user")
    val order: UserPlaceOrder?,
) : ErrorBody()
