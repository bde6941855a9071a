/*
 * Holds Submission entries from the "submissions" key; the read-only list stays null when the
 * response omits that key.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Submission
import com.google.gson.annotations.SerializedName

class GetUserDocumentSubmissionsResponseBody(
    @field:SerializedName("submissions")
    val submissions: List<Submission>? = null,
) : ErrorBody()
