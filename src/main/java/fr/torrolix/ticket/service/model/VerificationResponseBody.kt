package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * success is a Boolean here, unlike the String success in the upload bodies.
 */
class VerificationResponseBody(

		@c_2("success")
		var success : Boolean?

) : ErrorBody()
