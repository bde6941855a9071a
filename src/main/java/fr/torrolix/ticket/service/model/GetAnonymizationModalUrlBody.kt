package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * webviewUrl is a non-null var with no default, so it must always be supplied.
 */
class GetAnonymizationModalUrlBody(
    @c_2("webviewUrl")
    var webviewUrl: String
) : ErrorBody()
