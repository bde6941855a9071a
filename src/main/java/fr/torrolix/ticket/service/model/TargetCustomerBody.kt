package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * customers is nullable, so a null list differs from an empty one for callers.
 */
class TargetCustomerBody(
	@field:c_2("customers")
	val customers: List<CustomersItem>?
) : ErrorBody()
