/*
 * Gson envelope for an ErrorBody response; success and the built exception both come from that
 * body.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class BaseResponse<T: ErrorBody>
{
    @SerializedName("response")
    var data: T? = null
    @SerializedName("exectime")
    var executionTime: Double? = null
    @SerializedName("status")
    var status: Status? = null
    @SerializedName("time")
    var time: Int? = null
    fun isSuccessful() = data?.isSuccessful() ?: false
    fun getException(fallBackMessage: String?): RuntimeException {
        return data?.error?.let {
            RuntimeException(it.apply {
                // This fills in the message on the shared Error itself, so a later call keeps this
                // fallback. For example, code X with a null message gives "Error(code=X,
                // message=fallback)".
                if (message == null)
                    message = fallBackMessage
            }.toString())
        } ?: RuntimeException(fallBackMessage)
    }
}
