package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * The property Contact is capitalised while its key is lower-case contact.
 */
class ContactBody(
    @c_2("contact")
    val Contact: String?
) : ErrorBody()
