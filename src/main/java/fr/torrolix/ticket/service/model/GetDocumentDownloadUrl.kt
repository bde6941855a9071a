package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import json.Json

/**
 * The url stays null unless the response carries a "url" key.
 */
class GetDocumentDownloadUrl(@field:Json("url") var url: String? = null) :
    ErrorBody()
