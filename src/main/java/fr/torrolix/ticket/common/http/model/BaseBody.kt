/*
 * Response body whose success depends only on its error field.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName

open class BaseBody {
    @SerializedName("error")
    var error: Error? = null
    open fun isSuccessful(): Boolean = error == null
}
