package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * transfer is non-null with no default, so a body always holds one Transfer.
 */
class TransferContractBody(
	@field:c_2("transfer")
	val transfer: Transfer
) : ErrorBody()
