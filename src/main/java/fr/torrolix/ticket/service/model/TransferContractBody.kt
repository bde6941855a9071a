/*
 * Wraps one Transfer read from the "transfer" key, declared non-null, alongside ErrorBody's
 * members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class TransferContractBody(
	@field:SerializedName("transfer")
	val transfer: Transfer
) : ErrorBody()
