package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import json.Json

/**
 * Success is a non-nullable Boolean with no default, unlike most fields here.
 */
class LogoutData(@field:Json("success") var success: Boolean) : ErrorBody()
