package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import json.Json

/**
 * Documents is non-nullable with no default, unlike most list fields here.
 */
class NetworkDocumentsBody(@field:Json("documents") val documents: List<DocumentType>) :
    ErrorBody()
