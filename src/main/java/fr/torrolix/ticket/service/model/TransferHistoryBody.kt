/*
 * Pairs a nullable list of TransfersItem with a nullable list of CustomersItem, read from the
 * "transfers" and "customers" keys, plus ErrorBody's members.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class TransferHistoryBody(
    @field:SerializedName("transfers")
    val transfers: List<TransfersItem>?,
    @field:SerializedName("customers")
    val customers: List<CustomersItem>?
) : ErrorBody()
