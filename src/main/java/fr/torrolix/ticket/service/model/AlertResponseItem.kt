/*
 * One alert: level and channel are required constructor values, while message, flags and the
 * displayBefore and displayAfter strings are null when absent, with no date parsing here.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

data class AlertResponseItem(
    @SerializedName("level") val level: AlertLevel,
    @SerializedName("channel") val channel: String,
    @SerializedName("message") val message: String? = null,
    @SerializedName("flags") val flags: List<String>? = null,
    @SerializedName("displayBefore") val displayBefore: String? = null,
    @SerializedName("displayAfter") val displayAfter: String? = null
)
