package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * documentId falls back to 0 when not given; url and size are required.
 */
class UploadUserDocumentBody(
    @c_2("document_id")
    val documentId:Int = 0,
    @c_2("success")
    val success: String? = null,

    @c_2("url")
    val url: String,

    @c_2("size")
    val size: String


) : ErrorBody()
