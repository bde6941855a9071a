/*
 * Models a ticket blueprint that Gson maps to and from JSON, each property bound to its key by
 * SerializedName. Only id must be given; the other properties default to null, false or
 * Algorithm.UNKNOWN.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.Algorithm
import com.google.gson.annotations.SerializedName

data class Blueprint(
        @SerializedName("id") val id: String,
        @SerializedName("revisionOf") val revisionOf: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("vendor") val vendor: String? = null,

        @SerializedName("networkId") val networkId: String? = null,

        @SerializedName("backgroundImageUrl") var backgroundImage: String? = null,
        @SerializedName("ticketImageUrl") var ticketImage: String? = null,

        @SerializedName("offlineEnabled") val offlineEnabled: Boolean = false,
        @SerializedName("alwaysActive") val alwaysActive: Boolean? = null,
        @SerializedName("transferEnabled") val transferEnabled: Boolean = false,
        @SerializedName("priority") val priority: Int? = null,
        @SerializedName("algorithm") val algorithm: Algorithm = Algorithm.UNKNOWN,
        @SerializedName("config") val config: Config? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("deletedAt") val deletedAt: String? = null,

        @SerializedName("displayMode") val displayMode: String? = null,
        @SerializedName("displayConfig") val displayConfig: DisplayConfig? = null,
)
