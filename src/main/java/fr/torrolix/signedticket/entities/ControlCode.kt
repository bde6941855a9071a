/*
 * Gson-mapped control code record; the JSON key vfi is read into the property nid, the other
 * properties match their keys.
 */
package fr.torrolix.signedticket.entities

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ControlCode(
    @SerializedName("id") val id: String,
    @SerializedName("vfi") val nid: String,
    @SerializedName("from") val from: String,
    @SerializedName("to") val to: String
)
