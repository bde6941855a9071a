/*
 * Request body for validating a ticket: ticket id, user token, user id and language are required,
 * while the QR code and the lat and lng coordinates default to null.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class ValidationPostBody(

        @SerializedName("qrcode")
        var qrCode: String? = null,

        @SerializedName("ticketId")
        var ticketId: String,

        @SerializedName("userToken")
        var torrolixToken: String,

        @SerializedName("user_id")
        var userId: String,

        @SerializedName("lat")
        var lat: String? =null,

        @SerializedName("lng")
        var lng: String? = null,

        @SerializedName("lang")
        var lang: String

)
