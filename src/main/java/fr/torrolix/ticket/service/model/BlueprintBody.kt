/*
 * ErrorBody subclass holding the blueprints JSON array, which is nullable, so callers must handle
 * its absence.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Blueprint
import com.google.gson.annotations.SerializedName

class BlueprintBody(
    @SerializedName("blueprints")
    val blueprints : List<Blueprint>?
) : ErrorBody()
