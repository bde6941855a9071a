package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.ValidationV2
import com.google.gson.annotations.SerializedName

/**
 * Class to pass data to get successful validation response.
 */
class ValidationV2Body (
        @SerializedName("validation")
        val validation: ValidationV2?
): ErrorBody()
