/*
 * Gson response body that carries error fields, with code parsed into ErrorCode through its
 * serialized names.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class ErrorBody  : Throwable() {
    @SerializedName("code")
    var code: ErrorCode? = null
    @SerializedName("message")
    override var message: String? = null
    @SerializedName("error")
    var error: Error? = null
    @SerializedName("info")
    var info: Info? = null
    @SerializedName("data")
    var data: Data? = null

    // Types
    class Data {
        @SerializedName("validable_at")
        var validableAt: String? = null
    }

    class Info {
        @SerializedName("validable_at")
        var validableAt: String? = null
    }

    /**
     * Info and data are not checked. A code string that Gson cannot match to any constant becomes
     * null and so does not count as an error.
     */
    open fun isSuccessful(): Boolean = code == null && message == null && error == null
}
