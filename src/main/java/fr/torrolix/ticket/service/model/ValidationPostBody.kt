package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * qrCode, lat and lng default to null; the other four fields must be supplied.
 */
class ValidationPostBody(

        @c_2("qrcode")
        var qrCode: String? = null,

        @c_2("ticketId")
        var ticketId: String,

        @c_2("userToken")
        var torrolixToken: String,

        @c_2("user_id")
        var userId: String,

        @c_2("lat")
        var lat: String? =null,

        @c_2("lng")
        var lng: String? = null,

        @c_2("lang")
        var lang: String

)
