package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.ValidationV2
import oa.c_2

/**
 * Class to pass data to get successful validation response.
 */
class ValidationV2Body (
        @c_2("validation")
        val validation: ValidationV2?
): ErrorBody()
