package app.ticket2

import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.DisplayConfig
import oa.c_2

/**
 * Only id, algorithm, offlineEnabled and transferEnabled are non-null, so callers must handle null
 * in every other field. createdAt and deletedAt stay raw strings and are never parsed here.
 */
data class BlueprintEntity(
    @field:c_2("id") val id: String,
    @field:c_2("revisionOf") val revisionOf: String?,
    @field:c_2("name") val name: String?,
    @field:c_2("description") val description: String?,
    @field:c_2("vendor") val vendor: String?,
    @field:c_2("networkId") val networkId: String?,
    @field:c_2("backgroundImage") val backgroundImage: String?,
    @field:c_2("ticketImage") val ticketImage: String?,
    @field:c_2("offlineEnabled") val offlineEnabled: Boolean,
    @field:c_2("alwaysActive") val alwaysActive: Boolean?,
    @field:c_2("transferEnabled") val transferEnabled: Boolean,
    @field:c_2("priority") val priority: Int?,
    @field:c_2("algorithm") val algorithm: String,
    @field:c_2("config") val config: Config?,
    @field:c_2("createdAt") val createdAt: String?,
    @field:c_2("deletedAt") val deletedAt: String?,
    @field:c_2("displayMode") val displayMode: String?,
    @field:c_2("displayConfig") val displayConfig: DisplayConfig?
)
