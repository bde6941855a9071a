/*
 * Holds a session token and a nullable new-user flag, both reassignable.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

data class UserConnectionInfo (
    @SerializedName("token")
    var token: String,

    @SerializedName("isNewUser")
    var isNewUser: Boolean?


)
