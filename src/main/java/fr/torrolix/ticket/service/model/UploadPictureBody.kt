package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * url and size have no defaults; only success may be null.
 */
class UploadPictureBody(
    @c_2("success")
    val success: String? = null,

    @c_2("url")
    val url: String,

    @c_2("size")
    val size: String


) : ErrorBody()
