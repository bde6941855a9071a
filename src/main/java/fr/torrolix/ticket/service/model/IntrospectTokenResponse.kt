/*
 * Concrete BaseResponse subtype fixing its payload type to IntrospectTokenBody.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class IntrospectTokenResponse : BaseResponse<IntrospectTokenBody>()
