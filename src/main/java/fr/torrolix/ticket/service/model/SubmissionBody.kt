/*
 * Carries the integer "id" from a response, next to ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class SubmissionBody(
	@field:SerializedName("id")
	val id: Int
) : ErrorBody()
