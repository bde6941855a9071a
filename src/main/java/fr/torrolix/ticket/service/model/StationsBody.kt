package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * stations is a non-null List with no default, so a body always holds one.
 */
class StationsBody(
	@field:c_2("stations")
	val stations: List<Station>
) : ErrorBody()
