/*
 * Concrete BaseResponse subtype whose payload type is LogoutData.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class LogoutResponse : BaseResponse<LogoutData>()
