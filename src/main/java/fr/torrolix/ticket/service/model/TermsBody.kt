/*
 * Holds the nullable "terms" text of a response, alongside ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class TermsBody(
	@field:SerializedName("terms")
	val terms: String?
) : ErrorBody()
