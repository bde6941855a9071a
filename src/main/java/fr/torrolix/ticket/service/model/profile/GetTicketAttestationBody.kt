/*
 * Holds the fields sent to request a ticket attestation. It can flatten them into a map of strings
 * keyed by their serialized names.
 */
package fr.torrolix.ticket.service.model.profile

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class GetTicketAttestationBody(
    @SerializedName("ticketId")
    val ticketId: String,
    @SerializedName("providerId")
    val providerId: Int? = null,
    @SerializedName("providerSlug")
    val providerSlug: String? = null,
    @SerializedName("mediaType")
    val mediaType: String? = "APP",
    @SerializedName("mediaCode")
    val mediaCode: String,
    @SerializedName("mediaKey")
    val mediaKey: String,
    @SerializedName("userToken")
    val userToken: String
) {
    fun toMap(): Map<String, String?> {
        val gson = Gson()
        val map: Map<String, String?> = gson.fromJson(
            gson.toJson(this),
            object : TypeToken<Map<String, String>>() {}.type
        )
        return map
    }
}
