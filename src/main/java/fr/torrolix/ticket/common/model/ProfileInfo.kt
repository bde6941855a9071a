/*
 * Gson-mapped profile whose id and label stay null until deserialised.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName

class ProfileInfo {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("label")
    var label: String? = null
}
