/*
 * Typed response whose body is a VerificationResponseBody wrapped by BaseResponse.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class VerificationResponse : BaseResponse<VerificationResponseBody>()
