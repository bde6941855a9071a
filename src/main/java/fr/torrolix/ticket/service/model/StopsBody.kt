/*
 * Wraps the "stops" JSON array as a list of Stop, alongside ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class StopsBody(
	@field:SerializedName("stops")
	val stops: List<Stop>
) : ErrorBody()
