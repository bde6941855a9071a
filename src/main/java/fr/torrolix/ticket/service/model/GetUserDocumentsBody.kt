/*
 * Mutable, nullable UserDocument list read from "documents"; it stays null when the response omits
 * that key.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.UserDocument
import com.google.gson.annotations.SerializedName

class GetUserDocumentsBody(
    @field:SerializedName("documents")
    var documents: List<UserDocument>? = null,
) : ErrorBody()
