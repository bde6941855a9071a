/*
 * Holds a nullable list of TicketV2 read from the "tickets" key, next to ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.TicketV2
import com.google.gson.annotations.SerializedName

class TicketBody(
	@field:SerializedName("tickets")
	val tickets: List<TicketV2>?
) : ErrorBody()
