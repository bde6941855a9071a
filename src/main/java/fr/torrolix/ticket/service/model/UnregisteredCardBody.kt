/*
 * Holds one non-null Card read from the upper-case "CARD" JSON key, plus ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.payment.Card
import com.google.gson.annotations.SerializedName

class UnregisteredCardBody(
	@field:SerializedName("CARD")
	val card: Card
) : ErrorBody()
