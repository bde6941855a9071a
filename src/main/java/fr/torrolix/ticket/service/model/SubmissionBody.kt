package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * id is a non-null Int with no default, so every instance carries one.
 */
class SubmissionBody(
	@field:c_2("id")
	val id: Int
) : ErrorBody()
