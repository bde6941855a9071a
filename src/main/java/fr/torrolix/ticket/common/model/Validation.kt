/*
 * One validation record from JSON; fleetId takes whatever JSON type Gson finds.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName

data class Validation(
    @SerializedName("endingAt")
    val endingAt: String,
    @SerializedName("fleetId")
    val fleetId: Any,
    @SerializedName("id")
    val id: String,
    @SerializedName("startingAt")
    val startingAt: String
)
