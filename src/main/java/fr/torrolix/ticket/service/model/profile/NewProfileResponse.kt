/*
 * Models the reply to a profile creation, adding an execution time, the created user and a time
 * value to the inherited error body. Success needs a user and no error.
 */
package fr.torrolix.ticket.service.model.profile

import com.google.gson.annotations.SerializedName
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.User

class NewProfileResponse() : ErrorBody() {

    @SerializedName("exectime")
    var executionTime: Double? = null

    @SerializedName("response")
    var response: User? = null

    @SerializedName("time")
    var time: Int? = null

    override fun isSuccessful(): Boolean {
        return response != null && error == null
    }
}
