/*
 * Gson envelope for a response of any type, carrying status, execution time and time, with no
 * success or error helpers.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class BaseResponseSolo<T>
{
    @SerializedName("response")
    var data: T? = null
    @SerializedName("exectime")
    var executionTime: Double? = null
    @SerializedName("status")
    var status: Status? = null
    @SerializedName("time")
    var time: Int? = null
}
