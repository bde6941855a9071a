/*
 * Login reply holding one User under "user" and a User list under "profiles", both nullable and
 * reassignable.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.User
import com.google.gson.annotations.SerializedName

class LoginResponseBody(
    @field:SerializedName("user") var user: User?,
    @field:SerializedName("profiles") var profiles: List<User>?
) : ErrorBody()
