/*
 * Read-only, non-null DocumentType list taken from "documents", with no default value.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class NetworkDocumentsBody(@field:SerializedName("documents") val documents: List<DocumentType>) :
    ErrorBody()
