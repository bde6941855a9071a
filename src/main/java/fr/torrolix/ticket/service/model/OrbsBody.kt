/*
 * Maps the JSON "circles" key onto a nullable list of Orbs, beside ErrorBody fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Orbs
import com.google.gson.annotations.SerializedName

class OrbsBody(
    @field:SerializedName("circles") val circles: List<Orbs>?
) : ErrorBody()
