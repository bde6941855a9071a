/*
 * Carries the webviewUrl string from JSON in a mutable, non-nullable property.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class GetAnonymizationModalUrlBody(
    @SerializedName("webviewUrl")
    var webviewUrl: String
) : ErrorBody()
