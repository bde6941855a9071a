package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * terms is a nullable String, so callers must handle null before using it.
 */
class TermsBody(
	@field:c_2("terms")
	val terms: String?
) : ErrorBody()
