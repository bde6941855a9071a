/*
 * Carries an attestation as two strings read from the "format" and "payload" keys, both declared
 * non-null, plus ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class TicketAttestationResponseBody(
	@field:SerializedName("format")
	val format: String,

	@field:SerializedName("payload")
	val payload: String,

) : ErrorBody()
