/*
 * Gson reads the JSON "url" key into a nullable string, beside ErrorBody fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class GetDocumentDownloadUrl(@field:SerializedName("url") var url: String? = null) :
    ErrorBody()
