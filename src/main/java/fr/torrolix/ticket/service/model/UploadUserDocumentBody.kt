/*
 * Result of a user-document upload, holding the uploaded url and size plus document_id and
 * success, whose constructor defaults are 0 and null.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class UploadUserDocumentBody(
    @SerializedName("document_id")
    val documentId:Int = 0,
    @SerializedName("success")
    val success: String? = null,

    @SerializedName("url")
    val url: String,

    @SerializedName("size")
    val size: String


) : ErrorBody()
