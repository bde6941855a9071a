/*
 * Wraps the "stations" JSON array as a list of Station, alongside ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class StationsBody(
	@field:SerializedName("stations")
	val stations: List<Station>
) : ErrorBody()
