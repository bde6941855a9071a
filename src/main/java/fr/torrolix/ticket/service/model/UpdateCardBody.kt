package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * url is a non-null String with no default, so every instance carries one.
 */
class UpdateCardBody(
	@field:c_2("url")
	val url: String
) : ErrorBody()
