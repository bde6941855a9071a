/*
 * Wraps the "history" key as a nullable list of History entries, plus ErrorBody fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class HistoryBody(@field:SerializedName("history") val history: List<History>?) : ErrorBody()
