/*
 * Result of a picture upload, holding its url and size plus an optional success value and the
 * error fields inherited from ErrorBody.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class UploadPictureBody(
    @SerializedName("success")
    val success: String? = null,

    @SerializedName("url")
    val url: String,

    @SerializedName("size")
    val size: String


) : ErrorBody()
