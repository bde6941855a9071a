package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.User
import json.Json

/**
 * Profiles reuses the User type, so each profile has User's fields.
 */
class LoginResponseBody(
    @field:Json("user") var user: User?,
    @field:Json("profiles") var profiles: List<User>?
) : ErrorBody()
