/*
 * Holds a nullable list of CustomersItem read from the "customers" key, plus ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class TargetCustomerBody(
	@field:SerializedName("customers")
	val customers: List<CustomersItem>?
) : ErrorBody()
