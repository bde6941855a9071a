/*
 * Reads the uppercase JSON key CARDS into a nullable list of payment Card objects.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.payment.Card
import com.google.gson.annotations.SerializedName

class CardBody(
    @SerializedName("CARDS")
    val cards : List<Card>?
) : ErrorBody()
