/*
 * Fixes BaseResponse's type argument to TransferHistoryBody as one named response type.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class TransferHistoryResponse : BaseResponse<TransferHistoryBody>()
