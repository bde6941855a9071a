package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

/**
 * Adds no members; it only binds BaseResponse to WalletResponseBody as its typed body.
 */
class WalletResponse : BaseResponse<WalletResponseBody>()
