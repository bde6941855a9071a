package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.payment.Card
import oa.c_2

/**
 * The key is upper-case CARDS, unlike the camel-case keys elsewhere; cards may be null.
 */
class CardBody(
    @c_2("CARDS")
    val cards : List<Card>?
) : ErrorBody()
