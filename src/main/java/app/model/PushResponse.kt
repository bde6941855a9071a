package app.model

import com.google.gson.annotations.SerializedName

/**
 * The push server's answer to a subscribe call: status "ok"/"ko", success, and a message when it
 * failed.
 */
class PushResponse(
    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("success")
    val success: Boolean? = null,

    @field:SerializedName("message")
    val message: String? = null
) {
    val isSuccessful: Boolean
        get() = success == true
}
