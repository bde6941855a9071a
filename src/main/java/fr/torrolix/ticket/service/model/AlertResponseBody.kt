package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * alertResponse is a non-null var, and its key starts with a capital letter.
 */
data class AlertResponseBody(
    @c_2("AlertResponse") var alertResponse: List<AlertResponseItem>
) : ErrorBody()
