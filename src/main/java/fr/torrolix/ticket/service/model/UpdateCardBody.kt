/*
 * Holds the non-null "url" string of a response, alongside ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class UpdateCardBody(
	@field:SerializedName("url")
	val url: String
) : ErrorBody()
