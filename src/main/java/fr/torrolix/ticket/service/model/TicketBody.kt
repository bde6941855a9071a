package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.TicketV2
import oa.c_2

/**
 * tickets is nullable, so null and an empty list of TicketV2 stay distinct.
 */
class TicketBody(
	@field:c_2("tickets")
	val tickets: List<TicketV2>?
) : ErrorBody()
