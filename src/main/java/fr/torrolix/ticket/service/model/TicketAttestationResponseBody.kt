package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * format and payload are both required non-null Strings; neither has a default value.
 */
class TicketAttestationResponseBody(
	@field:c_2("format")
	val format: String,

	@field:c_2("payload")
	val payload: String,

) : ErrorBody()
