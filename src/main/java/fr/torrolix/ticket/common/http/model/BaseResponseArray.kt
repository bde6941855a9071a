/*
 * Gson envelope whose response field holds a list, with status, execution time and time, but no
 * success helper.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class BaseResponseArray<T: List<Any?>>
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
