package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import oa.c_2

/**
 * Both lists are nullable and independent; either may be null while the other is set.
 */
class TransferHistoryBody(
    @field:c_2("transfers")
    val transfers: List<TransfersItem>?,
    @field:c_2("customers")
    val customers: List<CustomersItem>?
) : ErrorBody()
