/*
 * Mutable data class that reads the JSON key AlertResponse into a list of alert items.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

data class AlertResponseBody(
    @SerializedName("AlertResponse") var alertResponse: List<AlertResponseItem>
) : ErrorBody()
