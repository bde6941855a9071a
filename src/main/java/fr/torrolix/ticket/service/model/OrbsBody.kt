package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Orbs
import json.Json

/**
 * The JSON key "circles" holds a list of Orbs; it may be null.
 */
class OrbsBody(
    @field:Json("circles") val circles: List<Orbs>?
) : ErrorBody()
