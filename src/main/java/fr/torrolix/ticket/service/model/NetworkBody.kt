package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.NetworkItem
import json.Json

/**
 * Networks is declared in the class body, not the constructor, defaulting to null.
 */
class NetworkBody : ErrorBody() {
    @field:Json("networks")
    var networks: List<NetworkItem>? = null
}
