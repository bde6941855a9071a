/*
 * BaseResponse specialised to GetAnonymizationModalUrlBody for typed access to the URL.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class GetAnonymizationModalUrlResponse : BaseResponse<GetAnonymizationModalUrlBody>()
