/*
 * The status values a Submission can hold, read by Gson by name. UNKNOWN is Submission's
 * constructor default.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName

enum class SubmissionStatus() {
    @SerializedName("PENDING") PENDING,
    @SerializedName("PROCESSING") PROCESSING,
    @SerializedName("VALIDATED") VALIDATED,
    @SerializedName("REJECTED") REJECTED,
    UNKNOWN
}
