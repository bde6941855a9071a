/*
 * Verification result carrying a nullable success flag alongside the inherited ErrorBody fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class VerificationResponseBody(

		@SerializedName("success")
		var success : Boolean?

) : ErrorBody()
