/*
 * Concrete BaseResponse subtype whose payload type is OrbsBody.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class OrbsResponse : BaseResponse<OrbsBody>()
