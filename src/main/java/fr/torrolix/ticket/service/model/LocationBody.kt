package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import json.Json

/**
 * The JSON key "ok" fills locationOk; null is distinct from false.
 */
class LocationBody(@field:Json("ok") val locationOk: Boolean?) : ErrorBody()
