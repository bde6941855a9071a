package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * success is a var, so it can be reassigned after construction, unlike most bodies here.
 */
class SetFavoriteCardBody(
	@field:c_2("success")
	var success: Boolean
) : ErrorBody()
