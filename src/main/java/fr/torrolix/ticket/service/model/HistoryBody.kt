package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import json.Json

/**
 * A null history is distinct from an empty list; check both.
 */
class HistoryBody(@field:Json("history") val history: List<History>?) : ErrorBody()
