/*
 * Typed response whose body is a ValidationV2Body wrapped by BaseResponse.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class ValidationV2Response : BaseResponse<ValidationV2Body>()
