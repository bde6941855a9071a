/*
 * Customer summary mapped by Gson, where every field is nullable and defaults to null, and id is
 * numeric rather than a string.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

data class CustomersItem(
	@SerializedName("firstName")val firstName: String? = null,
	@SerializedName("lastName")val lastName: String? = null,
	@SerializedName("id")val id: Int? = null,
	@SerializedName("email")val email: String? = null,
	@SerializedName("avatarUrl")val avatarUrl: String? = null
)
