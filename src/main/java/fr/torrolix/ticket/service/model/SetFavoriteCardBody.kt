/*
 * Response body holding the JSON "success" flag, on top of ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class SetFavoriteCardBody(
	@field:SerializedName("success")
	var success: Boolean
) : ErrorBody()
