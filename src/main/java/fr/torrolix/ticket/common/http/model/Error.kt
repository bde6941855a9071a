/*
 * Gson model of a server error, declared as a Throwable. Inside this package, the name Error
 * refers to this class and not to kotlin.Error.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

/**
 * Common error class. Used in GSON parsing.
 */
class Error : Throwable() {
    @SerializedName("code")
    var code: String? = null
    @SerializedName("message")
    override var message: String? = null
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
     * Prints only code and message and leaves out info and data.
     */
    override fun toString(): String {
        return "Error(code=$code, message=$message)"
    }
}

/**
 * Accepts a null receiver, in which case the Throwable gets a fixed message.
 */
@Suppress("unused")
fun Error?.toThrowable() = if (this != null) Throwable(this.toString()) else Throwable("fr.torrolix.ticket.common.http.model.Error null")
