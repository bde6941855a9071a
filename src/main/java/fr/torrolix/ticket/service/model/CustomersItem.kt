package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Every field is nullable with a null default, so a partial item still constructs.
 */
data class CustomersItem(
	@c_2("firstName")val firstName: String? = null,
	@c_2("lastName")val lastName: String? = null,
	@c_2("id")val id: Int? = null,
	@c_2("email")val email: String? = null,
	@c_2("avatarUrl")val avatarUrl: String? = null
)
