package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Blueprint
import oa.c_2

/**
 * blueprints may be null, which differs from an empty list.
 */
class BlueprintBody(
    @c_2("blueprints")
    val blueprints : List<Blueprint>?
) : ErrorBody()
