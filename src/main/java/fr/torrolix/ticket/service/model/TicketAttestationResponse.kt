/*
 * Fixes BaseResponse's type argument to TicketAttestationResponseBody as one named response type.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class TicketAttestationResponse : BaseResponse<TicketAttestationResponseBody>()
