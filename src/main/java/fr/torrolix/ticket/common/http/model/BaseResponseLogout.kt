/*
 * Gson envelope for a BaseBody response. Unlike BaseResponse, success here ignores the body's code
 * and message and checks only its error.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class BaseResponseLogout<T: BaseBody>
{
    @SerializedName("response")
    var data: T? = null
    @SerializedName("exectime")
    var executionTime: Double? = null
    @SerializedName("status")
    var status: Status? = null
    @SerializedName("time")
    var time: Int? = null
    /**
     * A missing response body counts as a failure.
     */
    fun isSuccessful() = data?.isSuccessful() ?: false
    fun getException(fallBackMessage: String?): RuntimeException {
        return data?.error?.let {
                RuntimeException(it.apply {
                    if (message == null)
                        message = fallBackMessage
                }.toString()) } ?: RuntimeException(fallBackMessage)
        }
}
