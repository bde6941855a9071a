package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * stops is non-null with no default; having no stops takes an empty list.
 */
class StopsBody(
	@field:c_2("stops")
	val stops: List<Stop>
) : ErrorBody()
