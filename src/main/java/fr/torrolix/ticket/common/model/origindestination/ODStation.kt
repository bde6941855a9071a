/*
 * Identifies a stop by id and name, with equality and hashing on the id alone.
 */
package fr.torrolix.ticket.common.model.origindestination

import java.io.Serializable

import com.google.gson.annotations.SerializedName

open class ODStation(
    @SerializedName("stop_id")
    val stopId: String,

    @SerializedName("stop_name")
    val stopName: String
) : Serializable {
    /**
     * Two stations with id A but different names are equal; a non-station falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ODStation) {
            this.stopId == other.stopId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return stopId.hashCode()
    }

    override fun toString(): String {
        return "ODStation(stopId='$stopId', stopName='$stopName')"
    }
}
