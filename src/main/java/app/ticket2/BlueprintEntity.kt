/*
 * Gson-mapped record of a ticket blueprint that nests Config and DisplayConfig from the common
 * model and keeps createdAt and deletedAt as raw strings. Nullable flags such as alwaysActive can
 * hold an absent value, unlike offlineEnabled and transferEnabled.
 */
package app.ticket2

import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.DisplayConfig
import com.google.gson.annotations.SerializedName

data class BlueprintEntity(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("revisionOf") val revisionOf: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("vendor") val vendor: String?,
    @field:SerializedName("networkId") val networkId: String?,
    @field:SerializedName("backgroundImage") val backgroundImage: String?,
    @field:SerializedName("ticketImage") val ticketImage: String?,
    @field:SerializedName("offlineEnabled") val offlineEnabled: Boolean,
    @field:SerializedName("alwaysActive") val alwaysActive: Boolean?,
    @field:SerializedName("transferEnabled") val transferEnabled: Boolean,
    @field:SerializedName("priority") val priority: Int?,
    @field:SerializedName("algorithm") val algorithm: String,
    @field:SerializedName("config") val config: Config?,
    @field:SerializedName("createdAt") val createdAt: String?,
    @field:SerializedName("deletedAt") val deletedAt: String?,
    @field:SerializedName("displayMode") val displayMode: String?,
    @field:SerializedName("displayConfig") val displayConfig: DisplayConfig?
)
