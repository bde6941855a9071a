package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.UserDocument
import json.Json

/**
 * Documents is mutable and defaults to null when no list is given.
 */
class GetUserDocumentsBody(
    @field:Json("documents")
    var documents: List<UserDocument>? = null,
) : ErrorBody()
