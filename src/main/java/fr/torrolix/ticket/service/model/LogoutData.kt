/*
 * Logout payload with a non-null success flag from the "success" key.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class LogoutData(@field:SerializedName("success") var success: Boolean) : ErrorBody()
